/**
 * The area a ship, pickup or enemy covers on screen, as getBounds gives it.
 */
public class Rectangle
{
    int x;
    int y;
    int width;
    int height;

    public Rectangle(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean intersects(Rectangle other)
    {
        return intersects(other.x, other.y, other.width, other.height);
    }

    /**
     * True when the two areas share at least one pixel; areas that only touch at an edge do not.
     */
    boolean intersects(int otherX, int otherY, int otherWidth, int otherHeight)
    {
        return otherX < x + width && x < otherX + otherWidth && otherY < y + height && y < otherY + otherHeight;
    }
}
