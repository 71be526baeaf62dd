package de.torvatec.android.remote.communication.h;

public interface RangeSpiderController {

    void refresh();

    void addListener(RangeSpiderListener2 listener);

    void requestRangeSpider2(boolean smooth);

    void requestRangeSpiderWithFlags(boolean smooth, boolean forceFetch);

    void removeListener(RangeSpiderListener2 listener);
}
