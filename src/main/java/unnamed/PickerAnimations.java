package unnamed;

import com.photo_video.tools.english.ringtone.R;

/**
 * The picker's show and hide animations. The picker is only placed at the bottom, so every gravity
 * slides in from and out to the bottom.
 */
public final class PickerAnimations {
    public static int getAnimationResource(int gravity, boolean in) {
        return in ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
    }
}
