/*
 * Client for the information operations: list, detail, comment, praise, collect or uncollect,
 * comment list and collection list. Each method builds a key-value param, sends it with the
 * inherited query under one command code, and calls the listener once. Every failure branch here
 * passes null, not the server's msg, so the state is the only detail a caller gets. Calls that
 * return data parse the JSON body. The action calls ignore the body and pass msg on success.
 */
package com.obtenex.patient.collect;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.bean.CommentInfo;
import com.obtenex.patient.bean.Information;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

/**
 * Bound to the "/information" path. Each of the seven command constants is used by exactly one
 * method below.
 */
public class CollectUtil extends Web implements ICollectUtil{
    private final static String url = "/information";
    private final static int cmd = 0x4E21;//获取资讯列表
    private final static int info_detail_cmd = 0x4E22;//获取资讯详细
    private final static int comment_cmd = 0x4E23;//评论资讯
    private final static int praise_cmd = 0x4E24;//资讯点赞
    private final static int operate_cmd = 0x4E25;//收藏资讯
    private final static int comment_list_cmd = 0x4E26;//评论列表
    private final static int collect_cmd = 0x4E27;//收藏集
    public CollectUtil(){
        super(url);
    }

    /**
     * All six ints are sent as given. On success the list is taken from the INFORMATIONLIST field
     * and parsed into Information objects.
     */
    @Override
    public void getInfoList(int userId, int page, int pageSize, int publishId, int infoType, int type, final OnResultListener listener) {

        IWebKVParam param=new WebParam();
        param.put("userId",userId);
        param.put("page",page);
        param.put("pageSize",pageSize);
        param.put("publishId",publishId);
        param.put("infoType",infoType);
        param.put("type",type);

        query(cmd,param,new CustomRequest.OnRespListener() {
            @Override
            public void onResponse
                    (int commandCode, int state, String msg, String body) {
                if (state!=0||body==null){
                    System.out.println("获取资讯列表失败");
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else {
                    String infoList=JSON.parseObject(body).getString("INFORMATIONLIST");
                    List<Information> informationList = JSON.parseArray(infoList, Information.class);

                    if (listener!=null){
                        listener.onResult(true,state,informationList);
                    }
                }

            }
        });

    }

    /**
     * The parameter named infodId is sent under the key infoId. Unlike the list calls, the whole
     * body is mapped onto one Information object, with no wrapping field.
     */
    @Override
    public void getInfoDetail(int userId, int infodId, final OnResultListener listener) {

        IWebKVParam param=new WebParam();
        param.put("userId",userId);
        param.put("infoId",infodId);

        query(info_detail_cmd,param,new CustomRequest.OnRespListener() {
            @Override
            public void onResponse
                    (int commandCode, int state, String msg, String body) {

                if (state!=0||body==null){
                    System.out.println("获取资讯失败");
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else {
                    Information information = JSON.parseObject(body, Information.class);
                    if (listener!=null){
                        listener.onResult(true,state,information);
                    }
                }

            }
        });

    }

    /**
     * Sends a comment. commentContent is the only String argument, and it is sent as given with no
     * null or length check here. objectiveId and objectiveType go along with infoId.
     */
    @Override
    public void getCommentInfo(int userId, int userType, int infoId, int objectiveId, int objectiveType, String commentContent, final OnResultListener listener) {

        IWebKVParam param=new WebParam();
        param.put("userId",userId);
        param.put("userType",userType);
        param.put("infoId",infoId);
        param.put("objectiveId",objectiveId);
        param.put("objectiveType",objectiveType);
        param.put("commentContent",commentContent);

        query(comment_cmd,param,new CustomRequest.OnRespListener() {
            @Override
            public void onResponse
                    (int commandCode, int state, String msg, String body) {

                // Only state is tested, because the body is never read. A reply with state 0 and
                // no body is still a success, and its payload is msg.
                if (state!=0){
                    System.out.println("评论资讯失败");
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else {
                    if (listener!=null){
                        listener.onResult(true,state,msg);
                    }
                }
            }
        });
    }

    /**
     * Works the same way as getCommentInfo: state alone decides, and the success payload is the
     * server's msg string.
     */
    @Override
    public void getPraiseInfo(int userId, int userType, int infoId, final OnResultListener listener) {

        IWebKVParam param=new WebParam();
        param.put("userId",userId);
        param.put("userType",userType);
        param.put("infoId",infoId);

        query(praise_cmd,param,new CustomRequest.OnRespListener() {
            @Override
            public void onResponse
                    (int commandCode, int state, String msg, String body) {
                if (state!=0){
                    System.out.println("资讯点赞失败");
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else {
                    if (listener!=null){
                        listener.onResult(true,state,msg);
                    }
                }
            }
        });
    }

    /**
     * One command covers both collecting and uncollecting. The type value is sent as given, and
     * nothing in this method tells the two apart.
     */
    @Override
    public void OperateInfo(int userId, int infoId, int type, final OnResultListener listener) {
        IWebKVParam param=new WebParam();
        param.put("userId",userId);
        param.put("infoId",infoId);
        param.put("type",type);

        query(operate_cmd,param,new CustomRequest.OnRespListener() {
            @Override
            public void onResponse
                    (int commandCode, int state, String msg, String body) {

                if (state!=0){
                    System.out.println("操作失败");
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else {
                    if (listener!=null){
                        listener.onResult(true,state,msg);
                    }
                }
            }
        });
    }

    /**
     * Unlike the other calls here, no userId is sent. On success the list comes from the
     * COMMENTLIST field as CommentInfo objects.
     */
    @Override
    public void getComentList(int page, int pageSize, int infodId, final OnResultListener listener) {
        IWebKVParam param=new WebParam();
        param.put("page",page);
        param.put("pageSize",pageSize);
        param.put("infodId",infodId);

        query(comment_list_cmd,param,new CustomRequest.OnRespListener() {
            @Override
            public void onResponse
                    (int commandCode, int state, String msg, String body) {


                if (state!=0||body==null){
                    System.out.println("获取评论失败");
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else {
                    String commentlist = JSON.parseObject(body).getString("COMMENTLIST");
                    List<CommentInfo> commentInfoList = JSON.parseArray(commentlist, CommentInfo.class);
                    if (listener!=null){
                        listener.onResult(true,state,commentInfoList);
                    }
                }

            }
        });
    }

    /**
     * The collected items come back under INFOCOLLECTIONLIST. They are parsed into the same
     * Information type that getInfoList uses, so callers get one element type from both lists.
     */
    @Override
    public void getInfoCollectList(int userId, int page, int pageSize, final OnResultListener listener) {
        IWebKVParam param=new WebParam();
        param.put("userId",userId);
        param.put("page",page);
        param.put("pageSize",pageSize);

        query(collect_cmd,param,new CustomRequest.OnRespListener() {
            @Override
            public void onResponse
                    (int commandCode, int state, String msg, String body) {
                if (state!=0||body==null){
                    System.out.println("获取资讯收藏列表失败");
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else {
                    String infoList = JSON.parseObject(body).getString("INFOCOLLECTIONLIST");
                    List<Information> collecInfotList = JSON.parseArray(infoList, Information.class);
                    if (listener!=null){
                        listener.onResult(true,state,collecInfotList);
                    }
                }

            }
        });

    }
}
