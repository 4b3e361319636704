/*
 * Drives streaming speech recognition through the AAI SDK client and turns its callbacks into one
 * running transcript for a single registered Callback. The public start, slice-start, stop and
 * cancel calls each prepare state and then hand the SDK call to a fresh thread. The SDK reports
 * audio through stateListener and text through resultListener. Text pieces are stored by sequence
 * number in segments, joined with CRLF, and posted to the UI thread. When saveAudio is set, raw
 * PCM frames are also queued onto a single-thread executor that writes them to a temp file and
 * converts it to WAV when recording stops.
 */
package com.mg.ailths.translate;

import android.os.Handler;
import android.util.Log;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.action.HandlerHelper;
import com.mg.ailths.action.HandlerHelper2;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.utils.CommonConfig;
import com.tencent.aai.AAIClient;
import com.tencent.aai.audio.utils.WavCache;
import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.config.ClientConfiguration;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.log.AAILogger;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecordTranslateManager implements HandlerHelper {
    private final static String TAG="RecordTranslateManagerT";
    /**
     * Holds the shared instance; it is volatile so the double-checked read in getInstance sees a
     * fully built object.
     */
    private static volatile RecordTranslateManager instance;
    /**
     * Created once in the constructor, and left null if anything there throws, because the catch
     * only prints the trace.
     */
    AAIClient client;
    int projectId=0;
    /**
     * Parsed while fields initialize, before the constructor's try block runs, so a non-numeric
     * config value makes construction itself throw.
     */
    int appId=Integer.parseInt(RemoteConfig.getInstance().getRecognizerAppId());
    String secretId = RemoteConfig.getInstance().getRecognizerSecretId();
    String secretKey = RemoteConfig.getInstance().getRecognizerSecretKey();
    /**
     * This is true here, so each recording also goes to the PCM/WAV file, and PcmAudioSource is
     * built with true.
     */
    boolean saveAudio=true;
    /**
     * Set only by stateListener in the SDK's start and stop callbacks; toggleRecognition reads it
     * to choose between stop and start.
     */
    boolean recording=false;
    AudioRecognizeResultListener resultListener;
    AudioRecognizeStateListener stateListener;
    /**
     * Holds a single receiver, replaced by setCallback and read on each dispatch, so a null
     * callback just drops events.
     */
    private Callback callback;

    /**
     * Keeps text per sequence number in arrival order. A repeated seq replaces its text but keeps
     * its first slot: with 0→"a" and 1→"b", a later 0→"c" joins as "c\r\nb\r\n".
     */
    LinkedHashMap<String,String> segments=new LinkedHashMap<>();

    /**
     * Result text and start/stop events are posted to the UI thread, while onNextAudioData is
     * called directly on the thread that delivers the audio.
     */
    public interface Callback{
        void onRecognizeResult(String outputText);
        void onNextAudioData(short[] data, int size);
        void onStartRecord(AudioRecognizeRequest request);
        void onStopRecord(AudioRecognizeRequest request);
    }
    /**
     * Lazily builds the shared manager with double-checked locking. The constructor is also
     * public, so other instances can still be made directly.
     */
    public static RecordTranslateManager getInstance() {
        if (instance == null) {
            synchronized (RecordTranslateManager.class) {
                if (instance == null) {
                    instance = new RecordTranslateManager();
                }
            }
        }

        return instance;
    }
    public RecordTranslateManager(){
        try {
            // These static settings apply to the SDK as a whole, in milliseconds: 3 s to connect
            // and 5 s per write.
            ClientConfiguration.setAudioRecognizeConnectTimeout(3000);
            ClientConfiguration.setAudioRecognizeWriteTimeout(5000);
            resultListener=new AudioRecognizeResultListener() {
                @Override
                public void onSliceSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq) {
                    AAILogger.info(TAG,"分片on slice success..");
                    AAILogger.info(TAG,"分片slice seq ="+seq+"voiceid ="+result.getVoiceId()+ "result = "+result.getText()+"startTime ="+result.getStartTime()+"endTime = "+result.getEndTime());
                    AAILogger.info(TAG,"分片on slice success..   ResultJson ="+result.getResultJson());
                    // Slice and segment results write the same map, so whichever arrives last for
                    // a seq decides its text. The whole transcript is rebuilt and re-sent each
                    // time.
                    segments.put(String.valueOf(seq),result.getText());
                    String msg= joinSegments(segments);
                    AAILogger.info(TAG,"分片slice msg="+msg);
                    notifyResult(msg);
                }

                @Override
                public void onSegmentSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq) {
                    AAILogger.info(TAG,"语音流on segment success");
                    AAILogger.info(TAG,"语音流segment seq ="+seq+"voiceid ="+result.getVoiceId()+ "result = "+result.getText()+"startTime ="+result.getStartTime()+"endTime = "+result.getEndTime());
                    AAILogger.info(TAG,"语音流segment success..   ResultJson ="+result.getResultJson());
                    segments.put(String.valueOf(seq),result.getText());
                    String msg= joinSegments(segments);
                    AAILogger.info(TAG,"语音流segment msg="+msg);
                    notifyResult(msg);
                }

                @Override
                public void onSuccess(AudioRecognizeRequest request, String result) {
                    // The final result is only logged, so the UI keeps the text already built from
                    // slices and segments.
                    AAILogger.info(TAG,"识别结束, onSuccess..");
                    AAILogger.info(TAG,"识别结束, result = "+result);
                }

                @Override
                public void onFailure(AudioRecognizeRequest request, ClientException clientException, ServerException serverException, String response) {
                    // Any of the three may be null, and only the ones present are logged; the
                    // Callback is not told about the failure.
                    if(response!=null) {
                        AAILogger.info(TAG, "onFailure response.. :" + response);
                    }
                    if(clientException!=null) {
                        AAILogger.info(TAG, "onFailure..:" + clientException);
                    }
                    if(serverException!=null) {
                        AAILogger.info(TAG, "onFailure..:" + serverException);
                    }
                    // Logs the client error again from the UI thread and does nothing else there.
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            if (clientException != null) {
                                AAILogger.info(TAG, "识别状态：失败,  " + clientException.toString());
                            }
                        }
                    });
                }
            };
            stateListener=new AudioRecognizeStateListener() {
                // State shared by this listener's callbacks: the writer executor, the open PCM
                // stream, and the directory and file name that finishRecording reuses.
                ExecutorService executor;
                DataOutputStream outputStream;
                String filePath=null;
                String fileName=null;

                private void dispatchStartRecord(AudioRecognizeRequest request){
                    if(callback!=null){
                        callback.onStartRecord(request);
                    }
                }

                private void dispatchStopRecord(AudioRecognizeRequest request){
                    if(callback!=null){
                        callback.onStopRecord(request);
                    }
                }

                @Override
                public void onStartRecord(AudioRecognizeRequest request) {
                    // Clears the displayed transcript before the new recording's results arrive.
                    notifyResult("");
                    recording=true;
                    AAILogger.info(TAG, "onStartRecord..");
                    postToUi(() -> dispatchStartRecord(request));

                    if(saveAudio) {
                        // One single-thread executor is reused across recordings, so PCM writes
                        // stay in order and the close runs after every queued write. The file is
                        // opened on it too, after the previous recording's writes and close.
                        if (executor == null) {
                            executor = Executors.newSingleThreadExecutor();
                        }
                        // filePath is joined to fileName with no separator, so the temp path must
                        // end in one, as the delete check below also assumes.
                        filePath = CommonConfig.getTmpPath();
                        fileName = "raw.pcm";
                        executor.execute(() -> {
                            File f = new File(CommonConfig.getTmpPath() + fileName);
                            // Removes any earlier raw.pcm so the new stream starts from an empty
                            // file.
                            if (f.exists()) {
                                f.delete();
                            }
                            outputStream = WavCache.creatPmcFileByPath(filePath, fileName);
                        });

                    }
                }

                @Override
                public void onNextAudioData(final short[] data, final int size) {
                    // Called on the SDK's audio thread, not posted, so the receiver must cope with
                    // calls that are not on the UI thread.
                    if (callback != null) {
                        callback.onNextAudioData(data, size);
                    }
                    if(saveAudio) {
                        // Relies on onStartRecord having run first to create executor. The write
                        // is queued after the stream-opening task, so outputStream is set by the
                        // time it runs.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                WavCache.savePcmData(outputStream, data, size);
                            }
                        });
                    }
                }

                @Override
                public void onStopRecord(AudioRecognizeRequest request) {
//录音结束回调
                    AAILogger.info(TAG, "onStopRecord..");
                    recording=false;
                    postToUi(() -> dispatchStopRecord(request));
                    if(saveAudio) {
                        // Queued behind every pending write, so the file is closed and converted
                        // only after the last frame is written.
                        executor.execute(() -> finishRecording());
                    }
                }

                private void finishRecording() {
                    // Closed first so every written byte is in raw.pcm before the WAV conversion
                    // reads it by the same directory and name.
                    WavCache.closeDataOutputStream(outputStream);
                    WavCache.makePCMFileToWAVFile(filePath, fileName);
                }

                @Override
                public void onVoiceVolume(AudioRecognizeRequest request, int volume) {
                    AAILogger.info(TAG, "onVoiceVolume..");
                }

                @Override
                public void onSilentDetectTimeOut() {
//静音检测超时回调，不做处理
                }
            };
            // Builds the client with the app id, project 0 and the credentials read from
            // RemoteConfig.
            if(client==null) {
                client = new AAIClient(BaseApplication.getContext(), appId, projectId, secretId, new LocalCredentialProvider(secretKey));
            }

        }catch (Exception e){
            // A failure above is only printed, which can leave the listeners or client unset.
            e.printStackTrace();
        }
    }
    /**
     * Passes both listeners, so each task feeds segments and the PCM writer.
     */
    private void startRecognize(AudioRecognizeRequest request, AudioRecognizeConfiguration config) {
        client.startAudioRecognize(request, resultListener, stateListener, config);
    }
    private void cancelRecognize() {
        if (client!= null) {
            // Asks the SDK to drop the current task; does nothing when the client was never built.
            client.cancelAudioRecognize();
        }
    }
    private void stopRecognize() {
        if (client != null) {
            client.stopAudioRecognize();
        }
    }
    private void notifyResult(final String msg){
        Log.i(TAG,msg);
        // Logs and then posts, so the Callback gets text on the UI thread, where dispatchResult
        // checks it for null again.
        postToUi(() -> dispatchResult(msg));
    }
    private void dispatchResult(String msg){
        if(callback!=null){
            callback.onRecognizeResult(msg);
        }
    }
    /**
     * Appends each value followed by CRLF in map order, so two entries give "a\r\nb\r\n" with a
     * trailing break. An empty map gives "", and a null text appears as "null".
     */
    private String joinSegments(Map<String,String> map){
        StringBuffer stringBuffer=new StringBuffer();
        Iterator<Map.Entry<String,String>>iterator=map.entrySet().iterator();
        while (iterator.hasNext()){
            String v= iterator.next().getValue();
            stringBuffer.append(v+"\r\n");
        }
        return stringBuffer.toString();
    }
    /**
     * Makes the same call as startRecognize and is used by startRecognition's worker thread.
     */
    private void startRecognizeAsync(AudioRecognizeRequest request,AudioRecognizeConfiguration config){
        client.startAudioRecognize(request, resultListener, stateListener,config);
    }

    public void toggleRecognition(){
        AAILogger.info(TAG,"the start button has clicked..");
        // Decides from the SDK-driven flag, which stays false until the SDK calls onStartRecord.
        if(recording){
            stopRecognition();
        }else{
            startRecognition();
        }
    }
    public void startRecognition(){
        // Drops the previous transcript before the old task is cancelled and a new one starts.
        segments.clear();
        if (client != null) {
            // The return value tells whether a task was running; it is only logged.
            boolean taskExist=client.cancelAudioRecognize();
            AAILogger.info(TAG,"taskExist="+taskExist);
        }
        // Uses the 16 kHz Chinese model with VAD and word info, no dirty, modal or punctuation
        // filtering, and number conversion mode 1; audio comes from PcmAudioSource.
        AudioRecognizeRequest request = new AudioRecognizeRequest.Builder()
                .pcmAudioDataSource(new PcmAudioSource(saveAudio)).setEngineModelType("16k_zh")
                .setFilterDirty(0)
                .setFilterModal(0)
                .setFilterPunc(0)
                .setConvert_num_mode(1)
                .setNeedvad(1)
                .setWordInfo(1)
                .build();

        // Silence detection is off, with a 5000 ms flow-silence timeout and an 80 ms minimum
        // volume callback time.
        AudioRecognizeConfiguration config = new AudioRecognizeConfiguration.Builder()
                .setSilentDetectTimeOut(false)
                .audioFlowSilenceTimeOut(5000)
                .minVolumeCallbackTime(80)
                .build();
        // The SDK start runs on a new thread, so the caller returns at once.
        Thread thread=new Thread(() -> startRecognizeAsync(request, config));
        thread.start();
    }

    public void stopRecognition() {
        AAILogger.info(TAG,"stop button is clicked..");
        // Stop and cancel also run on their own threads, and both check client for null.
        Thread thread=new Thread(() -> stopRecognize());
        thread.start();
    }
    public void cancelRecognition() {
        AAILogger.info(TAG,"cancel button is clicked..");
        Thread thread=new Thread(() -> cancelRecognize());
        thread.start();
    }
    /**
     * Replaces any earlier receiver; passing null stops event delivery.
     */
    public void setCallback(Callback callback){
        this.callback=callback;
    }

    /**
     * Works like startRecognition, but with 40 ms slices and silence detection and timeout chosen
     * by the caller.
     */
    public void startSliceRecognition(Boolean setSilentDetectTimeOut,int audioFlowSilenceTimeOut){
        segments.clear();
        if (client != null) {
            boolean taskExist=client.cancelAudioRecognize();
            AAILogger.info(TAG,"taskExist="+taskExist);
        }
        AudioRecognizeRequest request = new AudioRecognizeRequest.Builder()
                .pcmAudioDataSource(new PcmAudioSource(saveAudio)).setEngineModelType("16k_zh")
                .setFilterDirty(0)
                .setFilterModal(0)
                .setFilterPunc(0)
                .setConvert_num_mode(1)
                .setNeedvad(1)
                .setWordInfo(1)
                .build();

        AudioRecognizeConfiguration config = new AudioRecognizeConfiguration.Builder()
                .sliceTime(40)
                .setSilentDetectTimeOut(setSilentDetectTimeOut)//是否检测静音
                .audioFlowSilenceTimeOut(audioFlowSilenceTimeOut) //静音超时时间
                .minVolumeCallbackTime(80)
                .build();
        Thread thread=new Thread(() -> startRecognize(request, config));
        thread.start();
    }

    @Override
    public void runOnUiThread(Runnable r) {
        // Each HandlerHelper method delegates to HandlerHelper2, passing this manager as the
        // owner.
        HandlerHelper2.runOnUiThread(this,r);
    }

    @Override
    public Handler getHandler() {
        return HandlerHelper2.getHandler(this);
    }

    @Override
    public void clearHandler() {
        HandlerHelper2.clearHandler(this);
    }

    @Override
    public boolean postToUi(Runnable runnable) {
        // Returns HandlerHelper2's result, which notifyResult and the listeners ignore.
        return HandlerHelper2.postToUi(this,runnable);
    }

    @Override
    public boolean postToUiDelayed(Runnable runnable, long delayMillis) {
        return HandlerHelper2.postToUiDelayed(this,runnable,delayMillis);
    }

    @Override
    public boolean postToUiAtTime(Runnable runnable, long uptimeMillis) {
        return HandlerHelper2.postToUiAtTime(this,runnable,uptimeMillis);
    }
}
