// Stand-in for the iielse ImageViewer library (not served by the registry here): the activity's
// channel to the open viewer. Posting ("dismiss", anything) closes it.
package com.github.iielse.imageviewer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Pair;

public class ImageViewerActionViewModel extends ViewModel {
    public final MutableLiveData<Pair<String, Object>> a = new MutableLiveData<>();
}
