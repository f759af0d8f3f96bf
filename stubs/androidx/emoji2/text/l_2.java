// Stand-in for emoji2's inlined EmojiCompat loader (androidx.emoji2.text.l_2) and its load callback b_2.
package androidx.emoji2.text;

public class l_2 {
    public static class b_2 {
        public boolean loaded;

        public void c() {
            loaded = true;
        }
    }
}
