/*
 * Declares the seven information operations that CollectUtil implements, each reporting through
 * OnResultListener. The get prefix is also used for write actions: getCommentInfo sends a comment
 * and getPraiseInfo sends a praise, rather than fetching data.
 */
package com.obtenex.patient.collect;

import com.obtenex.patient.web.util.OnResultListener;

public interface ICollectUtil {

    /**
     * 获取资讯列表
     */
    void getInfoList(int userId, int page, int pageSize, int publishId, int infoType, int type,OnResultListener listener);
    /**
     * 获取资讯详情
     */
    void getInfoDetail(int userId,int infodId,OnResultListener listener);
    /**
     * 资讯评论
     */
    void getCommentInfo(int userId, int userType, int infoId, int objectiveId, int objectiveType, String commentContent,OnResultListener listener);
    /**
     * 资讯点赞
     */
    void getPraiseInfo(int userId, int userType, int infoId,OnResultListener listener);
    /**
     * 资讯收藏 或取消收藏
     * @param userId, infoId, type
     */
    void OperateInfo(int userId, int infoId,int type, OnResultListener listener);
    /**
     * 获取评论列表
     */
    void getComentList(int page,int pageSize,int infodId,OnResultListener listener);
    /**
     * 获取资讯收藏列表
     */
    void getInfoCollectList(int userId,int page,int pageSize,OnResultListener listener);

}
