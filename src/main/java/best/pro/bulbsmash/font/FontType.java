/*
 * Font kinds, each with a weight; DistanceFieldFont.create loads Italic from the Normal files.
 */
package best.pro.bulbsmash.font;

public enum FontType {
    Normal(2), Italic(2), Game(3);
    final int weight;

    FontType(int weight) {
        this.weight = weight;
    }
}
