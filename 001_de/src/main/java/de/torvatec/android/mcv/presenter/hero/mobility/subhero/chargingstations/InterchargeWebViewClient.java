/*
 * Intercepts WebView navigation for the charging detail page. An intercharge intent link launches
 * the installed intercharge app or else its store page. Store and intercharge web links open in an
 * outside app through ACTION_VIEW.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.torvatec.android.common.util.L;

class InterchargeWebViewClient extends WebViewClient {

    final FragmentChargingDetail detail;

    InterchargeWebViewClient(FragmentChargingDetail fragmentChargingDetail) {
        detail = fragmentChargingDetail;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        boolean overloaded = false;
        // Only this branch returns true, which stops the WebView from loading the link itself.
        if (url.startsWith("intent://intercharge")) {
            openInterchargeApp();
            overloaded = true;
        }
        else if (url.contains("play.google.com") || url.contains("intercharge")) {
            // The result stays false here, so the WebView also loads the URL after the outside app
            // is started.
            openUrlExternally(url);
        }
        return overloaded;
    }

    private boolean openUrlExternally(final String url) {
        boolean openSuccesfull = true;
        try {
            L.info("Loading from invisible webview: " + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            detail.getActivity().startActivity(intent);
        }
        catch (Exception e) {
            L.logException(e);
            openSuccesfull = false;
        }
        return openSuccesfull;
    }

    private void openInterchargeApp() {
        // The result is null when the package is not installed or has no launchable activity.
        Intent intent = detail.getActivity().getPackageManager().getLaunchIntentForPackage("hubject.intercharge");
        if (intent != null) {
            detail.startActivity(intent);
        }
        else {
            openUrlExternally("https://play.google.com/store/apps/details?id=hubject.intercharge");
        }
    }
}
