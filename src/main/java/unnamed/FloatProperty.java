/*
 * Adapts android.util.Property to a primitive float setter: set unboxes the Float and passes it to
 * the subclass's setValue.
 */
package unnamed;

import android.util.Property;

public abstract class FloatProperty<T> extends Property<T, Float> {
  public FloatProperty(String name) {
    super(Float.class, name);
  }
  
  public abstract void setValue(T object, float value);
  
  @Override
  public void set(T object, Float value) {
    setValue(object, value.floatValue());
  }
}
