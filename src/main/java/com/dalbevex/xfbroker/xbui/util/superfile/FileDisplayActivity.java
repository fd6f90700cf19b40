/*
 * Shows a PDF from a url. initView reads the "path" and "title" extras that show put in, then
 * derives a cache file in the "superfile" cache folder from the url. A non-empty cached file is
 * displayed at once. Otherwise downLoadFile fetches it through a Retrofit call whose callbacks are
 * posted to the main looper, writeFile stores the body, and displayFile loads it into the PDFView.
 * Each failure shows a message in tv_hint.
 */
package com.dalbevex.xfbroker.xbui.util.superfile;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文件预览：下载网址所指的文件（操作指引、合同等PDF）到缓存后显示
 */
public class FileDisplayActivity extends BaseBackActivity {
    private PDFView pdfView;
    private TextView tv_hint;
    private String url;

    public static void show(Context context, String url, String title) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("path", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_file_display;
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("path");
        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (mBtnRight != null) {
            mBtnRight.setVisibility(View.GONE);
        }
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        tv_hint = (TextView) findViewById(R.id.tv_hint);

        if (StringUtils.isEmpty(url)) {
            tv_hint.setText("文件地址为空");
            return;
        }
        File file = getCacheFile(url);
        // Only a non-empty file counts as cached, so an empty one is downloaded again.
        if (file.exists() && file.length() > 0) {
            displayFile(file);
        } else {
            downLoadFile(url, file);
        }
    }

    /** 缓存文件名取网址最后一段 */
    private File getCacheFile(String url) {
        // The name is the text after the last '/', minus any query: a url ending in
        // /docs/guide.pdf?v=2 caches as guide.pdf. When that leaves nothing, as for a url ending
        // in '/', the url's hash code is used instead.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        if (StringUtils.isEmpty(name)) {
            name = String.valueOf(url.hashCode());
        }
        File dir = new File(getCacheDir(), "superfile");
        dir.mkdirs();
        return new File(dir, name);
    }

    private void downLoadFile(String url, final File file) {
        tv_hint.setText("正在加载文件...");
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url.substring(0, url.lastIndexOf('/') + 1))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
        LoadFileApi api = retrofit.create(LoadFileApi.class);
        api.loadPdfFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The response can arrive after the activity is gone, and then nothing is written
                // or shown.
                if (isDestroy()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && writeFile(response.body(), file)) {
                    displayFile(file);
                } else {
                    tv_hint.setText("文件加载失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isDestroy()) {
                    tv_hint.setText("文件加载失败");
                }
            }
        });
    }

    private boolean writeFile(ResponseBody body, File file) {
        try {
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies 8 KB at a time until read reports the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy deletes the partly written file. Otherwise its non-zero length would
            // make initView treat it as a cached copy next time.
            file.delete();
            return false;
        }
    }

    private void displayFile(File file) {
        try {
            pdfView.fromFile(file).defaultPage(0).enableSwipe(true).load();
            // The hint is hidden and the PDF view shown only after load() returns without
            // throwing.
            tv_hint.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            tv_hint.setText("文件加载失败");
        }
    }
}
