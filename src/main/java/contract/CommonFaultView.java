package contract;

import android.webkit.WebView;

/**
 * View of CommonFaultActivity, used by WebViewPresenter.
 */
public interface CommonFaultView {
    WebView getWebView();
}
