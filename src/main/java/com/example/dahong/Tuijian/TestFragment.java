/*
 * Shows one category of ring tones fetched from the server and sends a chosen tone to the
 * connected Bluetooth device. onAttach and the constructor set mContext and the category;
 * onActivityCreated builds the list through initAdapter and then loads it through getAudio, which
 * refills the shared ringTones list that backs the adapter. A tap on a group-0 row downloads that
 * tone's mp3 and hands its bytes with a JSON header to BLETool, with progress shown on the host's
 * dialog. The host must be a BassActivity, since the download and transfer callbacks cast mContext
 * to it.
 */
package com.example.dahong.Tuijian;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clj.fastble.BleManager;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleCellBake;
import com.example.dahong.Bluetooth.DataCommand;
import com.example.dahong.R;
import com.example.dahong.RingTone.RingToneModel;
import com.example.dahong.RingTone.RingToneTuijianAdapter;
import com.example.dahong.Tool.AudioTool.AudioPlayer;
import com.example.dahong.Tool.AudioTool.FileUtil;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.base.BassActivity;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TestFragment extends Fragment{


    /**
     * Grouped adapter built in initAdapter over the same ringTones list; getAudio's callback calls
     * it, so initAdapter has to run first.
     */
    private RingToneTuijianAdapter adapter;
    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;                   //下拉刷新

    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;

    private Context mContext;
    private String audioType;

 public TestFragment(Context context, String saudioType) {
     Log.v("ZSC__"," audioType =="+saudioType);
     mContext = context;
     audioType =  saudioType;
     // Kept in the arguments, which come back when the system recreates the fragment.
     Bundle args = new Bundle();
     args.putString("audioType", saudioType);
     setArguments(args);
}

 /**
  * Used when the system recreates the fragment; onAttach then restores the context and category.
  */
 public TestFragment() {
 }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Takes the category from the arguments each time the fragment attaches, so a recreated
        // instance queries the same category as the one built by the two-argument constructor.
        audioType = getArguments().getString("audioType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.v("ZSC__"," container =="+audioType);
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("ZSC__"," onActivityCreated =="+audioType);
        // Non-null here because onCreateView has already returned the inflated layout.
        View view = getView();

        // Must come before getAudio: the network callback calls adapter.setData and would fail on
        // a null adapter.
        initAdapter(view);



        getAudio();
    }

    /**
     * Only set to true in the branch where storage permission is already granted.
     */
    Boolean isPlayer = false;           //是否播放了
    /**
     * One player per fragment, shared by every play tap, so a new tap stops whatever is playing
     * first.
     */
    AudioPlayer audioPlayer =  new AudioPlayer();


    public void getAudio(){

        // TreeMap keeps the request parameters sorted by key, whatever order they are put in.
        TreeMap<String, String> map = new TreeMap<>();
        Log.v("ZSC__"," audioType =="+audioType);
            map.put("catid",audioType);
            map.put("clientid","202002001");
            map.put("imei", OkGoUtils.getDeviceSN(mContext));
            map.put("merid","");
            // Only page 1 with size 50 is asked for; no later page is ever requested.
            map.put("page","1");
            map.put("size","50");
            map.put("token", UserTool.getToken());


        Log.v("ZSC___音频获取","111111");

        OkGoUtils.getAudio(mContext,map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC___音频获取",response.body());

                try {
                    JSONObject jsonObject = new JSONObject(response.body());

                    Log.v("ZSC____11111","成功++"+jsonObject.getInt("code"));

                    // Any code other than 0 only logs msg and leaves the current list and adapter
                    // as they were.
                    if(jsonObject.getInt("code") == 0){


                        if(jsonObject.has("info")){
                            JSONObject info = jsonObject.getJSONObject("info");


                            JSONArray data = info.getJSONArray("data");

                            // Cleared before refilling, so a second load replaces the old rows
                            // instead of adding to them.
                            ringTones.clear();
                            adapter.setData(ringTones);

                            Log.v("ZSC___音频获取","清空了");

                            // An empty array still goes on through the loop (doing nothing) and
                            // ends with the list empty.
                            if(data.length() == 0){
                                ToastUtils.show(mContext, "暂时没有铃声，请上传");
                            }

                            Log.v("ZSC___音频获取","开始加载------"+data.length());
                            // Every field except merid and mername is required; one missing key
                            // throws JSONException, which ends the loop and skips the setData
                            // below and the update toast.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject dataJsonObject = data.getJSONObject(i);


                                String name = dataJsonObject.getString("name");
                                // split[0] is the name without a trailing ".mp3" in either
                                // case, e.g. "Club.Mix.MP3" gives "Club.Mix". With no match it is
                                // the whole name.
                                String[] split = name.split("(?i)\\.mp3$");
                                Log.v("ZSC_",split[0].toString());

                                // Only merid and mername fall back to an empty string when absent.
                                RingToneModel ringToneModel = new RingToneModel(
                                        dataJsonObject.getString("cid"),
                                                dataJsonObject.getString("catid"),
                                                    split[0],
                                        dataJsonObject.has("merid")?dataJsonObject.getString("merid"):"",
                                        dataJsonObject.getString("path"),
                                        dataJsonObject.getString("bitrate"),
                                        dataJsonObject.getString("filesize"),
                                        dataJsonObject.getString("filemd5"),
                                        dataJsonObject.getString("duration"),
                                        dataJsonObject.getString("suffix"),
                                        dataJsonObject.has("mername")?dataJsonObject.getString("mername"):"");

                                // Rows keep the server's order, and the click handlers index
                                // ringTones by the row's position, so the two must stay in step.
                                ringTones.add(ringToneModel);
                            }


                            adapter.setData(ringTones);

                        }else {
                            // A success reply with no info key also empties the list.
                            ringTones.clear();
                            adapter.setData(ringTones);
                        }

                        ToastUtils.show(mContext,"数据已更新");



                    }else {
                        Log.v("ZSC_MSG",jsonObject.getString("msg"));
                    }



                } catch (JSONException e) {
                    Log.v("ZSC_____11111","报错了++");
                    e.printStackTrace();


                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC____11","失败++"+response.getException());
            }
        });
    }

//点击播放和删除
private RingToneTuijianAdapter.OnItemClickListener mRingItemClickListener = new RingToneTuijianAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(View view, int viewType, int groupPosition, int positionInGroup, int subposition) {
        Log.v("ZSC___","点击了第"+groupPosition+"组第"+positionInGroup+"行");
        // Only viewType 2 is handled; subposition 1 is the play control and any other subposition
        // opens the delete prompt.
        switch (viewType) {

           case 2: {
                if(subposition == 1){
                    Log.v("ZSC___","点击了播放");
                    // Stopping first means the isPlaying check below is normally false, so the
                    // tapped tone starts from its URL.
                    audioPlayer.stopMusic();
                    if (!audioPlayer.mediaPlayer.isPlaying()) {
                        String rtpath = ringTones.get(positionInGroup).getPath();
                        Log.v("ZSC___","点击了播放--");
                        audioPlayer.initHttpMediaPlayer(mContext,rtpath);
                        audioPlayer.playMusic();
                    }

                    String path = ringTones.get(positionInGroup).getPath();

                    // Without storage permission it asks for it with request code 1 and does not
                    // start playback a second time here.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        isPlayer = true;
                        Log.v("ZSC___","点击了播放"+path);
                        audioPlayer.initHttpMediaPlayer(mContext,path);
                        audioPlayer.playMusic();

                    }
                }else {

                    Log.v("ZSC___","点击了删除");
                    ringTones.get(positionInGroup).getName();

                    alert = null;
                    // Both buttons have empty handlers, so either one only closes the dialog and
                    // ringTones is left unchanged.
                    builder = new AlertDialog.Builder(mContext);

                    alert = builder.setTitle("提醒:")
                            .setMessage("确认删除该音频？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            })
                            .create();

                    alert.show();

                }

                break;
            }

        }
    }
};



    private void initAdapter(View view) {
        Log.v("ZSC___","下拉刷新11");
        swipeRefreshLayout =  view.findViewById(R.id.tuijian_swipeRefreshLayout);
        Log.v("ZSC___","下拉刷新22");
        swipeRefreshLayout.setOnRefreshListener(mRefreshListenerRing);
        // Starts with the spinner hidden; the first load is driven by getAudio, not by a refresh
        // gesture.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout. setColorSchemeResources(R.color.blue,R.color.red1,R.color.black);
        swipeMenuRecyclerView = view.findViewById(R.id.recycler_htuijian);
        Log.v("ZSC___","下拉刷新33");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        swipeMenuRecyclerView.setLayoutManager(layoutManager);
        swipeMenuRecyclerView.loadMoreFinish(false, true);
        // The adapter receives the fragment's own ringTones list, the same object getAudio clears
        // and refills.
        adapter = new RingToneTuijianAdapter(mContext, ringTones);
        adapter.type = 2;
        swipeMenuRecyclerView.setAdapter(adapter);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

                Log.v("ZSC_____点击了","第"+groupPosition+"组第"+childPosition+"行");

                // Only rows in group 0 start a download and transfer; taps in other groups are
                // just logged.
                if (groupPosition == 0) {//下载铃声并发送到设备
                    // Checks the BLE connection before anything is downloaded, so nothing is
                    // written to storage when no device is connected.
                    if (!BleManager.getInstance().isConnected(BLETool.getInstance(mContext).getBleDevice())) {
                        ToastUtils.show(mContext, "请先链接设备");
                        return;
                    }else {
                        Log.v("ZSC___","点击了链接设备----");
                        RingToneModel model = ringTones.get(childPosition);
                        Log.v("ZSC___","点击了链接设备----1");
                        Log.v("ZSC___", "点击了链接设备----" + model.getPath());
                        String path = FileUtil.getMp3Path();
                        Log.e("ZSC___", "点击了链接设备----" + path);
                        Log.e("ZSC___", "点击了链接设备---- model.getName()  ==" + model.getName());
                        // File.getName keeps only the part after the last separator, so a name
                        // such as "a/b" saves as "b.mp3" and cannot point into a subfolder.
                        String ringFileName = new File(model.getName()).getName();
                        final String mDestFileName = ringFileName + ".mp3";
                        Log.v("ZSC_","储存地址======:"+path);
                        Log.v("ZSC_","储存名称======:"+mDestFileName);

                        // onSuccess reads the tone back from this path, so it has to be the same
                        // file that FileCallback writes as mDestFileName inside path.
                        String localPath = FileUtil. getMp3FileAbsolutePath(mDestFileName);
                        Log.v("ZSC_","储存名称=====localPath=:"+localPath);
                        model.setLocalPath(localPath);
                        final String finalLocalPath = localPath;

                        ((BassActivity)mContext).showLoadingAndJinduDialog();
                        ((BassActivity)mContext).jindu_text.setText("下载中");
                        OkGoUtils.downloadFile(mContext,model.getName(), model.getPath(), new FileCallback(path,mDestFileName) {
                            @Override
                            public void onStart(Request<File, ? extends Request> request) {
                                super.onStart(request);
                                Log.v("ZSC___","开始下载文件");
                            }

                            @Override
                            public void downloadProgress(Progress progress) {
                                super.downloadProgress(progress);
                                Log.v("ZSC___","下载文件进度————————"+progress);
                                ((BassActivity)mContext).jindutiao.setProgress((int) (progress.fraction*100));

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                Log.v("ZSC___","文件下载完成");

                            }

                            @Override
                            public void onSuccess(Response<File> response) {

                                Log.v("ZSC___","下载完成-----");
                                Log.v("ZSC___","下载完成-----" + response.body().getAbsolutePath());
                                byte[] audiodata;  //文件全部数据
                                try {

                                    // The whole downloaded file is read into memory and sent in
                                    // one WriteFileData call.
                                    audiodata = BLETool.getInstance(mContext).InputStream2ByteArray(finalLocalPath);

                                    JSONObject RingObje = new JSONObject();

                                    RingObje.put("ringId", OkGoUtils.getTime());

                                    // The cn flag is "0" when isHaveCN reports true for the file
                                    // name and "1" otherwise.
                                    boolean iscn = BLETool.getInstance(mContext).isHaveCN(mDestFileName);


                                    if (iscn) {
                                            RingObje.put("cn", "0");
                                    } else {
                                            RingObje.put("cn", "1");
                                    }

                                    // Strips the ".mp3" added at 324, leaving ringFileName.
                                    String ringName = mDestFileName.substring(0, mDestFileName.lastIndexOf("."));

                                    // Any name longer than 9 characters is cut to its first 10,
                                    // e.g. a 12-character name keeps 10 and a 10-character name
                                    // stays whole, so no name passes 10 characters before
                                    // encoding.
                                    if (ringName.length() > 9) {
                                            ringName = ringName.substring(0, 10);
                                    }

                                    if (iscn) {
                                            // Encoding happens after the cut, so each encoded CJK
                                            // character becomes nine %XX characters and the sent
                                            // name can be longer than 10.
                                            ringName =  URLEncoder.encode(ringName, "utf-8");
                                    }

                                    RingObje.put("ringName", ringName);

                                    String Jsondata = RingObje.toString();



                                    Log.v("ZSC___", "json ==" + Jsondata);

                                    // Registered before WriteFileData so the transfer's progress
                                    // and the device's reply reach this screen's dialog.
                                    BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
                                        @Override
                                        public void lianjieshibai() {

                                        }

                                        @Override
                                        public void notice(DataCommand comm) {

                                            ((BassActivity)mContext).dismissLoadingDialog();

                                            Log.e("ZSC___","回调成功过了"+comm.getContent());

                                            try {
                                                JSONObject RepObje = new JSONObject(comm.getContent());
                                                Log.v("ZSC____接收到的obj数据","=="+RepObje);

                                                // Status 0 finishes the host activity; any other
                                                // status leaves the user on this screen with the
                                                // dialog closed.
                                                if(RepObje.getInt("status") == 0){

                                                    ((BassActivity)mContext).finish();
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void lianjieOk() {

                                        }

                                        @Override
                                        public void progress(int pro) {
                                            // Unlike the download progress, pro is used as given
                                            // with no scaling.
                                            Log.v("ZSC__","progress  == "+pro);
                                            ((BassActivity)mContext).jindutiao.setProgress(pro);
                                        }
                                    });

                                    // Sends the JSON header together with the file bytes and their
                                    // length over the audio service's write characteristic, tagged
                                    // with command byte 0x20.
                                    BLETool.getInstance(mContext).WriteFileData(Jsondata, audiodata, audiodata.length, BLETool.getInstance(mContext).getAudioWriteGattCharacteristic(), BLETool.getInstance(mContext).getAudioGattService(), (byte) 0x20);




                                } catch (IOException | JSONException e) {
                                    // A read or JSON failure closes the dialog and nothing is sent
                                    // to the device.
                                    Log.v("ZSC___","报错了"+e);
                                    e.printStackTrace();
                                    ((BassActivity)mContext).dismissLoadingDialog();
                                }
                            }


                            @Override
                            public void onError(Response<File> response) {
                                super.onError(response);
                                Log.v("ZSC___","下载报错了"+response);
                                ((BassActivity)mContext).dismissLoadingDialog();
                            }
                        });


                    }
                }
            }
        });
        // Row-control taps (play and delete) go through this listener, while whole-row taps in
        // group 0 go through the child listener above.
        adapter.setmOnItemClickListener(mRingItemClickListener);
    }






//下拉刷新圈
private SwipeRefreshLayout.OnRefreshListener mRefreshListenerRing = new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {

        // Posting with delay 0 hides the spinner on the next pass of the main loop; the gesture
        // itself does not call getAudio.
        swipeMenuRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.v("ZSC___","下拉刷新-----");
                swipeRefreshLayout.setRefreshing(false);
            }
        },0);


    }


};


    /**
     * Created with the fragment and never replaced, only cleared and refilled, so the adapter and
     * both click listeners always see the same object.
     */
    private List<RingToneModel> ringTones = new ArrayList<>();



    public void initView(){







    }


}
