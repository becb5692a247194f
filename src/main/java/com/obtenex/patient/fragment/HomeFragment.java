package com.obtenex.patient.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtenex.db.IChatManager;
import com.obtenex.patient.R;
import com.obtenex.patient.activity.AnswerActivity;
import com.obtenex.patient.activity.ConsultationDetailsAty;
import com.obtenex.patient.activity.MainActivity;
import com.obtenex.patient.adapter.PromptAdapter;
import com.obtenex.patient.adapter.WeatherAdapter;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.PatientInfo;
import com.obtenex.patient.bean.Sessions;
import com.obtenex.patient.bean.TaskInfo;
import com.obtenex.patient.bean.Weather;
import com.obtenex.patient.chat.ChatManager;
import com.obtenex.patient.db.DBMChatMessage;
import com.obtenex.patient.db.DBMGroupChatMessage;
import com.obtenex.patient.db.DBMLastMessage;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.db.PublicDataBaseManager;
import com.obtenex.patient.other.OtherUtil;
import com.obtenex.patient.task.TaskUtil;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.CircleImageView;
import com.obtenex.patient.view.NoScrollListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *首页-主页
 */
public class HomeFragment extends Fragment implements
        AdapterView.OnItemClickListener, YLApplication.ILocationListener,View.OnClickListener, IChatManager.OnSetSessionRefreshListener,IChatManager.OnGetRemind{
    private View view;
    private NoScrollListView sh_listview;
    private NoScrollListView weather_list;
    private PatientInfo info;
    private TaskInfo task;
    private TextView content;//内容
    private CircleImageView user_head;
    private TextView user_name, time;
    private PublicDataBaseManager manager;
    private IChatManager chatmanager;
    private IDatabaseManager.IDBMChatMessage DBchatMessage;
    private IDatabaseManager.IDBMLastMessage DBlastMessage;
    private IDatabaseManager.IDBMGroupChatMessage DBgroupChatMessage;
    private String city;
    private PromptAdapter adapter;
    private int cityId;
    /**
     * Index in tasklist of the reminder being marked. It is captured with task so markTask can
     * remove that index when the update returns.
     */
    private int posi;
    private int post_time = 30000;
    private List<Sessions> sessions = new ArrayList<Sessions>();
    private int count;
    private int dropCount;
    private LinearLayout tishiwangl;
    private ScrollView scrollview;
    private WeatherAdapter wea_Adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, null);
        tishiwangl = (LinearLayout) view.findViewById(R.id.tishiwangl);
        scrollview = (ScrollView) view.findViewById(R.id.sc);
        manager = PublicDataBaseManager.getInstance(getActivity());
        // Offline at creation, only the notice layout is shown. None of the lists, listeners or
        // loads below are set up.
        if (!Web.isNetworkConnected(YLApplication.getContext())) {
            scrollview.setVisibility(View.GONE);
            tishiwangl.setVisibility(View.VISIBLE);
        } else {
            scrollview.setVisibility(View.VISIBLE);
            tishiwangl.setVisibility(View.GONE);
            // Weather needs a city. Without one yet, this fragment registers for the location
            // callback, and onLocition starts the fetch instead.
            if (YLApplication.city == null) {
                YLApplication.setListener(this);
            } else {
                new Thread(loadWeather).start();
            }
            // initView must run before init, because init reads DBlastMessage and the message
            // tables bound there.
            initView();
            init();
            new Thread(loadTasks).start();
        }
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        sh_listview = (NoScrollListView) view.findViewById(R.id.sh_listview);
        weather_list = (NoScrollListView) view.findViewById(R.id.weather_list);
        chatmanager = ChatManager.getInstance();
        sh_listview.setOnItemClickListener(this);
        chatmanager.setSessionRefreshListener(this);
        chatmanager.setOngetRemindListener(this);
        DBchatMessage = DatabaseManager.queryInterface(
                DBMChatMessage.class, IDatabaseManager.IDType.ID_CHATMESSAGE_DBM);
        DBlastMessage = DatabaseManager.queryInterface(
                DBMLastMessage.class, IDatabaseManager.IDType.ID_LASTMESSAGE_DBM);
        DBgroupChatMessage = DatabaseManager.queryInterface(
                DBMGroupChatMessage.class,IDatabaseManager.IDType.ID_GROUPCHATMESSAGE_DBM);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        // task and posi are set before the thread starts, and markTask reads both when the update
        // returns.
        task = tasklist.get(position);
        posi = position;
        CustomProgressDialog.startProgressDialog(getActivity());
        new Thread(markTask).start();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLocition() {
        new Thread(loadWeather).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prompt:
                // The prompt always acts on the first reminder, which is the newest one pushed by
                // OngetRemind.
                task = tasklist.get(0);
                posi = 0;
                CustomProgressDialog.startProgressDialog(getActivity());
                new Thread(markTask).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetSessionRefresh() {
        init();
    }

    private void init() {
        sessions.clear();
        // Sessions with user id 0 and no user name are deleted from storage as well as from the
        // list, not only hidden.
        DBlastMessage.queryAll(sessions);
        for(int i = 0; i < sessions.size(); i++){
            if(sessions.get(i).getUserId() == 0 && sessions.get(i).getUserName() == null){
                DBlastMessage.delete(sessions.get(i).getUserId());
                sessions.remove(i);
                // stay on this index, the next session has moved into it
                i--;
            }
        }
        // Reset on every refresh so the badge is recounted rather than added to the last total.
        // Type 0 sessions count one-to-one unread messages by user id, type 1 sessions count group
        // messages by group id, and other types add nothing. For example, a type 0 session with 3
        // unread and a type 1 session with 2 give a badge of 5.
        dropCount = 0;
        for(int j = 0; j < sessions.size(); j++){
            if (sessions.get(j).getSessiontype() == 0) {
                dropCount += DBchatMessage.getUnreadMsgCount(sessions.get(j).getUserId());
            } else if (sessions.get(j).getSessiontype() == 1){
                dropCount += DBgroupChatMessage.getUnreadMsgCount(sessions.get(j).getGroupid());
            }
        }
        MainActivity.setUnreadCount(dropCount);
    }
    @Override
    public void OngetRemind(TaskInfo taskInfo) {
        // New reminders go to the front, so index 0 is always the latest. The second badge shows
        // the list size.
        tasklist.add(0,taskInfo);
        if (adapter == null) {
            adapter = new PromptAdapter(YLApplication.getContext(), tasklist);
        } else {
            adapter.setData(tasklist);
        }
        sh_listview.setAdapter(adapter);
        MainActivity.setRemindCount(tasklist.size());
    }

    Runnable loadWeather = new Runnable() {

        @Override
        public void run() {
            // The last character of the city name is dropped before the area lookup, so a
            // five-character name is looked up by its first four. This needs YLApplication.city to
            // be non-null and non-empty, or substring throws.
            cityId = manager.getWeatherAreaId(YLApplication.city.substring(0,
                    YLApplication.city.length() - 1));
            new OtherUtil().ObtainWeather(Web.getgUserID(),cityId, new OnResultListener() {
                @Override
                public void onResult(boolean isSuccess, int errorCode,
                                     Object obj) {
                    if (isSuccess) {
                        List<Weather> list = (List<Weather>) obj;
                        // Weather arrives on the callback's thread and is handed to handler as
                        // message 102, so the adapter is set on the thread that owns handler.
                        Message msg = new Message();
                        msg.what = 102;
                        Bundle data = new Bundle();
                        data.putSerializable("weather", (Serializable) list);
                        msg.setData(data);
                        handler.sendMessage(msg);

                    }
                }
            });
        }
    };
    /**
     * Created with the field initializers, so it is bound to the looper of the thread that builds
     * the fragment. Message 100 shows reminders and 102 shows weather.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 100:
                    // tasklist holds whatever object the fetch passed back, which is null if the
                    // callback gave none.
                    if (tasklist != null) {
                        if (adapter == null) {
                            adapter = new PromptAdapter(YLApplication.getContext(), tasklist);
                        } else {
                            adapter.setData(tasklist);
                        }
                        sh_listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        count = tasklist.size();
                        MainActivity.setRemindCount(count);
                    }
                    break;
                case 102:
                    Bundle data = msg.getData();
                    List<Weather> list = (List<Weather>) data.getSerializable("weather");
                    wea_Adapter = new WeatherAdapter(YLApplication.getContext(), list);
                    weather_list.setAdapter(wea_Adapter);
                    break;
            }
        }
    };
    private List<TaskInfo> tasklist = new ArrayList<>();
    Runnable loadTasks = new Runnable() {

        @Override
        public void run() {

            new TaskUtil().getTaskDetail(Web.getgUserID(), 2,
                    new OnResultListener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onResult(boolean isSuccess, int errorCode,
                                             Object obj) {
                            if (isSuccess) {
                                // The list is swapped wholesale rather than filled in place, so
                                // message 100 has to give the adapter the new list again.
                                tasklist = (List<TaskInfo>) obj;
                                handler.sendEmptyMessage(100);
                            }
                        }
                    });
        }
    };
    Runnable markTask = new Runnable() {

        @Override
        public void run() {
            new TaskUtil().UpdateTask(task.getTipid(), 0,
                    new OnResultListener() {
                        @Override
                        public void onResult(boolean isSuccess, int errorCode,
                                             Object obj) {
                            // The dialog is closed and the reminder removed from the list and the
                            // badge whether the update succeeded or not. Only the screen jump
                            // depends on success.
                            CustomProgressDialog.stopProgressDialog();
                            tasklist.remove(posi);
                            MainActivity.setRemindCount(tasklist.size());

                            adapter.notifyDataSetChanged();
                            if (isSuccess) {
                                // Type 80 opens AnswerActivity with paperId and crId taken from
                                // the reminder content, and type 90 opens ConsultationDetailsAty.
                                // Any other type is only removed.
                                if (task.getTipType() == 80) {
                                    Bundle bundle = new Bundle();
                                    JSONObject json = null;
                                    int paperId = 0;
                                    int recordId = 0;
                                    try {
                                        json = new JSONObject(
                                                task.getContent());

                                        // Both keys must parse before either is put in the bundle.
                                        // If the content isn't valid JSON or lacks a key, the
                                        // activity still opens without them. The int cast keeps
                                        // the low 32 bits, so 2147483648 becomes -2147483648.
                                        paperId = (int) json
                                                .getLong("paperId");
                                        recordId = (int) json
                                                .getLong("crId");
                                        bundle.putInt("recordId", recordId);
                                        bundle.putInt("papersId", paperId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ActivityJump.jumpActivity(getActivity(),
                                            AnswerActivity.class, bundle);
                                } else if (task.getTipType() == 90) {
                                    Bundle bundle = new Bundle();
                                    // type 4 is set before parsing, so it reaches
                                    // ConsultationDetailsAty even when the content fails to parse.
                                    // The ids and createtime are only added when parsing succeeds.
                                    bundle.putInt("type", 4);
                                    JSONObject json = null;
                                    int consultationId = 0;
                                    int expertId = 0;
                                    try {
                                        json = new JSONObject(
                                                task.getContent());

                                        consultationId = (int) json
                                                .getLong("consultationId");
                                        expertId = (int) json
                                                .getLong("expertId");
                                        bundle.putInt("consultationid", consultationId);
                                        bundle.putInt("expertId", expertId);
                                        bundle.putLong("createtime", task.getCreateTime());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ActivityJump.jumpActivity(getActivity(), ConsultationDetailsAty.class, bundle);
                                }
                            }
                        }
                    });
        }
    };

    private boolean isSuccess = false;
}
