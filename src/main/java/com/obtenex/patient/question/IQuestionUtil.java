package com.obtenex.patient.question;

import com.obtenex.patient.web.util.OnResultListener;

/**
 * Every method reports through the listener: true with a parsed list on success, false with the
 * server message otherwise.
 */
public interface IQuestionUtil {
    /**
     * 获取该数据源的所有问卷
     * @param userid
     * @param source
     * @param onResultListener
     */
    public void getQuestList(long userid, String source, OnResultListener onResultListener);
    /**
     * 获取该问卷下所有的问题以及选项
     * @param paperId
     * @param patientId
     * @param onResultListener
     */
    public void getQuestDetail(long paperId, int patientId, OnResultListener onResultListener);
    /**
     * 获取患者的问卷所有的题目答题结果
     * @param paperId
     * @param userId
     * @param recordId
     * @param onResultListener
     */
    public void getPatientQuest(long paperId, int userId, int recordId, OnResultListener onResultListener);
    /**
     * 获取所有问卷问卷
     * @param userId
     * @param page
     * @param pageSize
     * @param onResultListener
     */
    public void getQuestionnaireRecord(long userId, int paperId, int page, int pageSize, OnResultListener onResultListener);
    /**
     * 根据病种ID获取问卷列表
     */
    public void getQuestionByDieaseId(long userId, String dieaseId, OnResultListener onResultListener);
}
