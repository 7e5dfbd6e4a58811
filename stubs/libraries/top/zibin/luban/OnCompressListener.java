// Stand-in for Luban (not served by the registry here): what Luban.Builder.launch() reports, always
// on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
