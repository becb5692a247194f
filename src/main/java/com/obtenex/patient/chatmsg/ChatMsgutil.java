/*
 * Wraps the chat operations of the server. Each method packs its int arguments into a key-value
 * param, sends it through the inherited query under one of the command codes declared here, and
 * turns the reply into one onResult call. A state of zero gives true with a payload. Any other
 * state gives false with the server's msg. Listeners may be null: the request is still sent, but
 * the result is dropped. The class itself holds only constants, so the methods can be called in
 * any order.
 */
package com.obtenex.patient.chatmsg;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.bean.ChatMsg;
import com.obtenex.patient.bean.Sessions;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

/**
 * Each instance is bound to the "/chat" path through the Web constructor. The command constants
 * below pick the operation on that path.
 */
public class ChatMsgutil extends Web implements IChatMsgutil{
    private final static String url = "/chat";
    private static final int session_cmd = 0x01D4C1;//获取聊天会话列表
    private static final int delete_session_cmd = 0x01D4C2;//删除聊天会话
    private final static int check_message_record_cmd = 0x01D4C3;//查看聊天消息记录
    private final static int unread_message_cmd = 0x01D4C4;//未读消息统计
    private final static int set_disturb_cmd = 0xC355;//免打扰


    public ChatMsgutil(){
        super(url);
    }

    /**
     * Fetches the user's session list. On success the payload is a List<Sessions>.
     */
    @Override
    public void getSession(int userId, final OnResultListener listener) {
        IWebKVParam  param = new WebParam();
        param.put("userId",userId);

        // State 0 with a body means success. Any other state, or no body, sends the server's msg
        // to the listener instead of a list, so callers must check the boolean before
        // casting the payload.
        query(session_cmd,param,new CustomRequest.OnRespListener() {
            @Override
            public void onResponse( int commandCode, int state, String msg, String body) {
                if (state!=0 || body==null){
                    if (listener!=null){
                        listener.onResult(false,state,msg);
                    }
                }else {
                    // The parse has two steps. The body is read as a JSON object, its SESSIONLIST
                    // value is taken as a string, and that string is then parsed as an array of
                    // Sessions. A body that is not a JSON object makes parseObject throw, and the
                    // listener is then not called from this branch.
                    String sessionlist = JSON.parseObject(body).getString("SESSIONLIST");
                    List<Sessions> sessions = JSON.parseArray(sessionlist, Sessions.class);
                    if (listener!=null){
                        listener.onResult(true,state,sessions);
                    }
                }
            }
        });

    }

    /**
     * Only state is tested here, and the body is never read, so a reply with state 0 and no body
     * still counts as success. On success the listener gets a fixed confirmation string, not data
     * from the server.
     */
    @Override
    public void delSession(int userId, int sessionType,int dstId, final OnResultListener listener) {
        IWebKVParam  param = new WebParam();
        param.put("userId",userId);
        param.put("sessionType",sessionType);
        param.put("dstId",dstId);

        query(delete_session_cmd,param,new CustomRequest.OnRespListener() {

            @Override
            public void onResponse
                    (int commandCode, int state, String msg, String body) {

                if (state!=0){
                    System.out.println("删除会话失败");
                    if (listener!=null){
                        listener.onResult(false,state,msg);
                    }
                }else {
                    if (listener!=null){
                        listener.onResult(true,state,"删除会话成功");
                    }
                }
            }
        });
    }

    /**
     * Reads the message record of one session, picked by sessionType and dstId. The values
     * inorder, msgId and pageSize are sent as given, with no range checks here.
     */
    @Override
    public void getChatMsg(int userId, int sessionType, int dstId, int inorder, int msgId, int pageSize, final OnResultListener listener) {
        IWebKVParam  param = new WebParam();
        param.put("userId",userId);
        param.put("sessionType",sessionType);
        param.put("dstId",dstId);
        param.put("inorder",inorder);
        param.put("msgId",msgId);
        param.put("pageSize",pageSize);

        query(check_message_record_cmd,param,new CustomRequest.OnRespListener() {
            @Override
            public void onResponse
                    (int commandCode, int state, String msg, String body) {

                if (state!=0 || body==null){
                    System.out.println("获取聊天消息记录");
                    if (listener!=null){
                        listener.onResult(false,state,msg);
                    }
                }else {
                    // On success the payload is a List<ChatMsg> from the CHATLIST field. On
                    // failure it is the msg string.
                    String chat = JSON.parseObject(body).getString("CHATLIST");
                    List<ChatMsg> list=JSON.parseArray(chat, ChatMsg.class);

                    if (listener!=null){
                        listener.onResult(true,state,list);
                    }
                }
            }
        });
    }

    /**
     * Both branches pass msg as the payload, and only the boolean tells them apart. The body is
     * never read, so no parsed value reaches the caller even on success.
     */
    @Override
    public void getUnreadMsg(int userId, int sessionType, int dstId, final OnResultListener listener) {
        IWebKVParam  param = new WebParam();
        param.put("userId",userId);
        param.put("sessionType",sessionType);
        param.put("dstId",dstId);

        query(unread_message_cmd,param,new CustomRequest.OnRespListener() {
            @Override
            public void onResponse
                    (int commandCode, int state, String msg, String body) {

                if (state!=0){
                    if (listener!=null){
                        listener.onResult(false,state,msg);
                    }
                }else {
                    if (listener!=null){
                        listener.onResult(true,state,msg);
                    }
                }
            }
        });
    }
}
