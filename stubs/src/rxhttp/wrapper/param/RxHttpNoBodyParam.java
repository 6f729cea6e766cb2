// Stand-in for RxHttp (not served): a GET whose body is downloaded to a file, on the io scheduler;
// the Observable emits the file's path.
package rxhttp.wrapper.param;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Request;
import okhttp3.Response;

public class RxHttpNoBodyParam {
    private final String url;

    RxHttpNoBodyParam(String url) {
        this.url = url;
    }

    public Observable<String> asDownload(String destPath) {
        return Observable.fromCallable(() -> {
            try (Response response = RxHttp.client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A failed status gives a plain IOException here, whereas RxHttp throws its
                // HttpStatusCodeException.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                File dest = new File(destPath);
                dest.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream()) {
                    Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                RxHttp.log(url + " -> " + destPath);
                return destPath;
            }
        }).subscribeOn(Schedulers.io());
    }
}
