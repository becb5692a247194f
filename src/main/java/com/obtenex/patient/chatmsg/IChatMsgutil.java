/*
 * Declares the four chat operations that ChatMsgutil implements. Each one returns void and reports
 * through the given OnResultListener, so results reach callers only in that callback.
 */
package com.obtenex.patient.chatmsg;

import com.obtenex.patient.web.util.OnResultListener;

public interface IChatMsgutil {

    /**
     * 获取聊天会话列表
     * @param userId
     */
    void getSession(int userId,OnResultListener listener);
    /**
     *删除聊天会话
     *@param userId,sessionType,dstId
     */
    void delSession(int userId,int sessionType,int dstId,OnResultListener listener);
    /**
     * 查看聊天消息记录
     * @param userId,sessionType,dstId,inorder,msgId,pageSize
     */
    void getChatMsg(int userId,int sessionType,int dstId,int inorder,int msgId,int pageSize,OnResultListener listener);
    /**
     * 未读消息统计
     * @param userId,sessionType,dstId
     */
    void getUnreadMsg(int userId,int sessionType,int dstId,OnResultListener listener);

}
