// Stand-in for the MagicIndicator library's measurable title contract: a small replacement written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title that reports where its text lies, so a WRAP_CONTENT line can match the text. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
