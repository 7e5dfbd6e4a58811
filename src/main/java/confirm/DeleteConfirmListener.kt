package confirm

import com.galnonex.galnonex33.activity.repair.SocoRepairCallActivity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.MultipartBody
import top.zibin.luban.Luban

/**
 * Source of the repair request's photo upload: compresses each chosen photo of the screen with
 * Luban and adds it to the multipart form; the screen's PhotoCompressListener emits once per
 * compressed photo, so the observer knows when all photos are in the form.
 */
class DeleteConfirmListener(
    val activity: SocoRepairCallActivity,
    val builder: MultipartBody.Builder,
) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        activity.photoFiles.forEachIndexed { index, file ->
            if (file != null) {
                Luban.Builder(activity)
                    .load(file)
                    .setCompressListener(activity.PhotoCompressListener(index, builder, emitter))
                    .launch()
            }
        }
    }
}
