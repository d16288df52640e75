// Stand-in for the support library's ViewPager.OnPageChangeListener (obfuscated name do_).
package android.support.v4.view;

public interface do_ {
    void a(int position, float offset, int offsetPixels);

    void b(int state);

    void a(int position);
}
