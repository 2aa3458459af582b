/*
 * Base activity that sends the clicks of views wired through findClickableView to onClick, which
 * does nothing here for subclasses to override. It also creates a non-cancelable progress dialog
 * in onCreate and treats Up navigation as a back press.
 */
package english.ringtone.angrej;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

public class english_ParentActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;

    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Throws a NullPointerException if the id is not in the current layout, so setContentView must
     * run first.
     */
    public final View findClickableView(int id) {
        View view = findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    public final String getResString(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void onClick(final View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
