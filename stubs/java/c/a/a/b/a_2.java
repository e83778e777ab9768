// Replacement for TextDrawable's ColorGenerator, under its minified name: b = MATERIAL, b(Object) = getColor (a fixed colour per key).
package c.a.a.b;

public class a_2 {
    public static final a_2 b = new a_2(0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffffb74d, 0xffa1887f, 0xff90a4ae);
    private final int[] colors;

    private a_2(int... colors) {
        this.colors = colors;
    }

    public int b(Object key) {
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
