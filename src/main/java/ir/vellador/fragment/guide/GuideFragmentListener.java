/*
 * Single callback telling the host that the guide view has been created.
 */
package ir.vellador.fragment.guide;

public interface GuideFragmentListener {
    void onGuideReady();
}
