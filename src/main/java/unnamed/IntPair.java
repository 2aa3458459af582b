/*
 * Holds two mutable ints, x and y, which the constructor sets together.
 */
package unnamed;

public final class IntPair {
  public int x;
  public int y;
  
  public IntPair(int x, int y)
  {
     this.x = x;
     this.y = y;
  }
}
