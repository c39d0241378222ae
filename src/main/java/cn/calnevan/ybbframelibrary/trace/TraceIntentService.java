/*
 * Stores trace text in an app-private file and uploads it, with the work done on one background
 * HandlerThread. Static intent* helpers put an "action" extra into an Intent and queue it through
 * the lazily created singleton. ServiceHandler hands each message to onHandleIntent on that
 * thread, so saving, counting and starting uploads run one at a time in queue order. The file name
 * uses the MD5 of RetrofitHttpUtil.baseUrl, so each base URL gets its own file. The count field
 * caches the file's line count and triggers an automatic upload once it reaches
 * TraceLog.MAX_COUNT.
 */
package cn.calnevan.ybbframelibrary.trace;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.calnevan.ybbnetlibrary.net.UploadImageUtil;
import com.calnevan.ybbnetlibrary.net.YbbRetrofitHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TraceIntentService {
    /**
     * -1 means the file has not been counted yet. The field is filled lazily from
     * getFileLineCount, incremented on each save, and set to 0 after a successful delete.
     */
    private int count = -1;
    private String mName = "TraceIntentService";
    /**
     * Held weakly so the singleton does not keep the Context alive. Once it is cleared, every file
     * step returns without doing anything.
     */
    private volatile WeakReference<Context> mWeakContext;
    private volatile static TraceIntentService mInstantiate;

    private volatile Looper mServiceLooper;
    private volatile TraceIntentService.ServiceHandler mServiceHandler;

    /**
     * 保存日志
     * @param context
     * @param info
     */
    public static void intentSavePackageFile(Context context,String info) {
        // String.replace removes every literal occurrence of the marker before the entry is
        // queued.
        info=info.replace("*&leave_date&*","");
        Intent intent = new Intent();
        intent.putExtra("action", "savePackageFile");
        intent.putExtra("info", info);
        getInstantiate(context)
                .sendIntent(intent);
    }
    /**
     * 销毁intent
     * @param context
     */
    public static void intentDestroy(Context context) {
        Intent intent = new Intent();
        intent.putExtra("action", "destroy");
        getInstantiate(context)
                .sendIntent(intent);
    }
    /**
     * 上传文件
     * @param context
     */
    public static void intentUploadFile(Context context) {
        Intent intent = new Intent();
        intent.putExtra("action", "uploadFile");
        getInstantiate(context).sendIntent(intent);
    }

    /**
     * 上传文件
     * @param context
     */
    public static void intentUploadFileAndStop(Context context) {
        // Queues the same upload as intentUploadFile. Any exception from getting the instance or
        // posting the message is swallowed.
        try {
            Intent intent = new Intent();
            intent.putExtra("action", "uploadFile");
            getInstantiate(context).sendIntent(intent);
        }catch (Exception e){}

    }

    /**
     * 单例模式，双重校验
     * @return
     */
    public static TraceIntentService getInstantiate(Context context){
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads. Only the Context from the first call is kept, and contexts passed later
        // are ignored.
        if (mInstantiate==null){
            synchronized (TraceIntentService.class){
                if (mInstantiate==null){
                    mInstantiate =new TraceIntentService(context);
                }
            }
        }
        return mInstantiate;
    }

    /**
     * Each direct construction starts its own thread. Messages sent to such an instance are
     * dropped while the singleton field is null, because onHandleIntent checks that field.
     */
    public TraceIntentService(Context context) {
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context){
        mWeakContext =new WeakReference<Context>(context);
        HandlerThread thread = new HandlerThread("IntentService[" + mName + "]");
        // The thread must be started before getLooper, which blocks until the thread's Looper
        // exists.
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new TraceIntentService.ServiceHandler(mServiceLooper);
    }

    /**
     * 发送message
     * @param intent
     */
    public void sendIntent(Intent intent){
        // Requires a live handler. After quitSafely has nulled mServiceHandler, this instance
        // cannot send any more messages.
        Message message =mServiceHandler.obtainMessage();
        message.obj=intent;
        mServiceHandler.sendMessage(message);
    }

    /**
     * 安全退出intent service
     */
    public void quitSafely() {
        // quitSafely lets messages that are already due still be dispatched. Because mInstantiate
        // is cleared right after, onHandleIntent then returns early for them, and the next
        // getInstantiate starts a fresh thread.
        if (mInstantiate!=null) {
            synchronized (TraceIntentService.class){
                // 退出该后台线程
                mServiceLooper.quitSafely();

                //切记，再次赋null
                mServiceLooper = null;
                mServiceHandler = null;
                mInstantiate =null;
            }
        }
    }

    /**
     * 处理intent
     * @param intent
     */
    private void onHandleIntent(@Nullable Intent intent) {
        if (mInstantiate==null) return;
        String action = intent.getStringExtra("action");
        if ("savePackageFile".equals(action)) {
            //保存日记到文件
            savePackageFile(intent.getStringExtra("info"));
            // The file is read only on first need; after that each save just adds one. A missing
            // file yields -1, so the first save then leaves count at 0.
            if (count==-1) {
                count = getFileLineCount();
            }
            count++;
            //当达到或超过最大缓存上限时自动上传文件
            if (count>=TraceLog.MAX_COUNT) {
                uploadFile();
            }
        } else if ("readSaveFile".equals(action)) {
            //读取文件
            readSaveFile();
        } else if ("uploadFile".equals(action)) {
            // Upload only when the file has lines: -1 for a missing or unreadable file and 0 for
            // an empty file both skip it.
            if (count==-1) {
                count = getFileLineCount();
            }
            if (count>0) {
                uploadFile();
            }
        } else if ("deleteFile".equals(action)) {
            //删除文件
            deleteFile();
        }else if ("destroy".equals(action)) {
        }
    }

    /**
     * 保存再文件
     * @param info
     */
    public void savePackageFile(String info) {
        try {
            // Public, so a caller can write directly from any thread and bypass the queue. count
            // is not updated on that path.
            if (mWeakContext==null) return;
            if (mWeakContext.get()==null) return;
            // 文件名
            String fileName = "TraceLog".concat("_").concat(EncryptionTool.EncoderByMd5(RetrofitHttpUtil.baseUrl)).concat(".txt");
            // 写入数据到本地
            FileOutputStream outStream = mWeakContext.get().openFileOutput(fileName, Context.MODE_APPEND);
            // 将要写入的字符串转换为byte数组写入文件
            outStream.write(info.getBytes());
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件
     */
    private void readSaveFile() {
        try {
            if (mWeakContext==null) return;
            if (mWeakContext.get()==null) return;

            String fileName = "TraceLog".concat("_").concat(EncryptionTool.EncoderByMd5(RetrofitHttpUtil.baseUrl)).concat(".txt");
            // 打卡文件inStream为输入流
            FileInputStream inStream = mWeakContext.get().openFileInput(fileName);
            // 声明一个临时变量作为一次最多可以读取字节的数组
            byte[] buffer = new byte[1024];
            StringBuilder stb=new StringBuilder("");
            int size = 0;
            // 利用循环while，不断读取数据
            while ((size = inStream.read(buffer)) > 0) {
                stb.append(new String(buffer,0,size));
            }
            // 关闭数据流
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传文件
     */
    private void uploadFile(){
        if (mWeakContext==null) return;
        if (mWeakContext.get()==null) return;

        Map<String, File> fileMap=new HashMap<>();
        // Same location as openFileOutput uses: the app files directory plus the hashed file name.
        fileMap.put("file",new File(mWeakContext.get().getFilesDir().getPath()+"/TraceLog".concat("_").concat(EncryptionTool.EncoderByMd5(RetrofitHttpUtil.baseUrl)).concat(".txt")));
         new UploadImageUtil(
            mWeakContext.get(),
            YbbRetrofitHttpUtil.baseUrl + EncryptionTool.testHint(mWeakContext.get(), "zn{DB4A{_=}13n~1?^~nD?~;|=13}hB~4wAWw1Cz1}nEzKn{Dw?;=1{3"),
            new HashMap(),
            fileMap,
             new Handler(mWeakContext.get().getMainLooper()) {
                 // The reply text sits under key 1 of the Map in msg.obj. This Handler uses the
                 // main Looper, so the delete after a successful upload runs on the main thread
                 // rather than the worker.
                 @Override
                 public void handleMessage(Message msg) {
                     //10000成功，否则失败
                     Map objMap = (Map) msg.obj;
                     if(((String)objMap.get(1)).contains("10000")) {
                         //删除文件
                         deleteFile();
                     }
                 }
             }
            ).run();

    }

    /**
     * 获取文件行数量
     * @return
     */
    private int getFileLineCount() {
        // Returns -1 when the Context is gone or the file cannot be opened; otherwise it returns
        // the number of lines read, for example 0 for an empty file.
        int count =-1;
        LineNumberReader reader= null;
        try {
            if (mWeakContext==null) return count;
            if (mWeakContext.get()==null) return count;
            //逐行读取
            reader = new LineNumberReader(new InputStreamReader(mWeakContext.get().openFileInput("TraceLog".concat("_").concat(EncryptionTool.EncoderByMd5(RetrofitHttpUtil.baseUrl)).concat(".txt"))));
            // The lines themselves are discarded; reading to the end only advances the reader's
            // line counter.
            while (reader.readLine()!= null) {}
            //当前行数
            count = reader.getLineNumber();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader!=null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * 删除文件
     * @return
     */
    private boolean deleteFile(){
        if (mWeakContext==null) return false;
        if (mWeakContext.get()==null) return false;
        String path = mWeakContext.get().getFilesDir().getPath()+"/TraceLog".concat("_").concat(EncryptionTool.EncoderByMd5(RetrofitHttpUtil.baseUrl)).concat(".txt");
        File file=new File(path);
        if(file.exists() && file.isFile()){ //判断文件是否存在
            if(file.delete()){ //文件删除
                // count is reset only when the file was actually removed. A missing file or a
                // failed delete leaves count unchanged.
                count =0;
                return true;
            }else {
                return false;
            }
        }else{
            return false;
        }
    }

    // 处理传递过来的Message
    private final class ServiceHandler extends Handler {
        /**
         * Bound to the worker's Looper, so handleMessage and every queued action run on that
         * background thread.
         */
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            TraceIntentService.this.onHandleIntent((Intent) msg.obj);
        }
    }
}
