/*
 * Client for the "/paper" questionnaire path, with one inherited query per operation. Each method
 * builds a key-value parameter set and sends it with its own command code, from 40001 to 40005. In
 * the response callback, a zero state with a non-null body counts as success: the method pulls one
 * named array out of the JSON body, parses it into beans and passes true, the state and the list
 * to the listener. Any other reply prints a failure line to standard output and passes false, the
 * state and the server message.
 */
package com.obtenex.patient.question;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.bean.Papers;
import com.obtenex.patient.bean.PatientQuestion;
import com.obtenex.patient.bean.Question;
import com.obtenex.patient.bean.QuestionDetail;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

public class QuestionUtil extends Web implements IQuestionUtil {
    /**
     * All five methods go through this one path, which is passed to the superclass. Only the
     * command code and the parameters differ between them.
     */
    private static final String url = "/paper";
    private static final int quest_cmd = 40001;
    private static final int quest_detail_cmd = 40002;
    private static final int patient_quest_cmd = 40003;
    private static final int questionnaire_record_cmd = 40004;
    /**
     * Command for getQuestionByDieaseId. The five codes run in sequence from 40001, in the same
     * order the methods are declared.
     */
    private static final int get_qu_cmd = 40005;
    public QuestionUtil(){
        super(url);
    }
    /**
     * 获取问卷列表
     * @param userid
     * @param source
     * @param onResultListener
     */
    @Override
    public void getQuestList(long userid, String source, final OnResultListener onResultListener) {
        IWebKVParam param = new WebParam();
        param.put("userId", userid);
        // The source argument is sent under the key "diease", spelled exactly as written here.
        param.put("diease", source);
        query(quest_cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String message, String body) {
                // If the body is not valid JSON, parseObject throws and nothing here catches it,
                // so the listener is never called for that reply.
                if (state == 0 && body != null) {
                    // The list is read from the upper-case LIST key. JSONObject lookups are
                    // case-sensitive, so this key must match the server reply exactly.
                    String s = JSON.parseObject(body).getString("LIST");
                    List<Question> list = JSON.parseArray(s, Question.class);
                    if(onResultListener != null) {
                        // The listener's third argument is a List<Question> here but a String on
                        // the failure path, so callers must check the first flag before casting.
                        onResultListener.onResult(true, state, list);
                    }
                }else{
                    System.out.println("获取问卷列表失败");
                    if(onResultListener != null){
                        onResultListener.onResult(false, state, message);
                    }
                }
            }
        });
    }
    /**
     * 获取问卷下的所有问题
     * @param paperId
     * @param patientId
     * @param onResultListener
     */
    @Override
    public void getQuestDetail(long paperId, int patientId, final OnResultListener onResultListener) {
        IWebKVParam param = new WebParam();
        param.put("paperId", paperId);
        // This key is the lower-case "patientid", unlike the camel-case keys the other methods
        // send.
        param.put("patientid", patientId);
        query(quest_detail_cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String message, String body) {
                if (state == 0 && body != null) {
                    // This reply carries its array under lower-case "list", not "LIST" as in
                    // getQuestList. Changing either key breaks parsing for that call only.
                    String s = JSON.parseObject(body).getString("list");
                    List<QuestionDetail> list = JSON.parseArray(s, QuestionDetail.class);
                    if(onResultListener != null){
                        onResultListener.onResult(true, state, list);
                    }
                }else{
                    System.out.println("获取问卷下所有问题以及选项失败");
                    if(onResultListener != null){
                        onResultListener.onResult(false, state, message);
                    }
                }
            }
        });
    }
    /**
     * 获取患者的问卷所有题目答题结果
     * @param paperId
     * @param userId
     * @param recordId
     * @param onResultListener
     */
    @Override
    public void getPatientQuest(long paperId, int userId, int recordId, final OnResultListener onResultListener) {
        IWebKVParam param = new WebParam();
        param.put("paperId", paperId);
        param.put("userId", userId);
        param.put("recordId", recordId);
        query(patient_quest_cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String message, String body) {
                if (state == 0 && body != null) {
                    // If the ANSWERLIST key is absent, getString yields null and fastjson's
                    // parseArray returns null. That null still reaches the listener as a success.
                    String s = JSON.parseObject(body).getString("ANSWERLIST");
                    List<PatientQuestion> list = JSON.parseArray(s, PatientQuestion.class);
                    if(onResultListener != null){
                        onResultListener.onResult(true, state, list);
                    }
                }else{
                    System.out.println("获取患者的问卷所有题目答题结果失败");
                    if(onResultListener != null){
                        onResultListener.onResult(false, state, message);
                    }
                }
            }
        });
    }
    /**
     * 获取问卷
     * @param userId
     * @param paperId
     * @param page
     * @param pageSize
     * @param onResultListener
     */
    @Override
    public void getQuestionnaireRecord(long userId, int paperId, int page, int pageSize, final OnResultListener onResultListener) {
        IWebKVParam param = new WebParam();
        param.put("userId",userId);
        param.put("paperId",paperId);
        // Page and pageSize are sent as given with no range check here, so zero or negative values
        // reach the server unchanged.
        param.put("page",page);
        param.put("pageSize",pageSize);
        query(questionnaire_record_cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String message, String body) {
                if(state == 0 && body != null){
                    String s = JSON.parseObject(body).getString("PAPERLIST");
                    List<Papers> list = JSON.parseArray(s,Papers.class);
                    if(onResultListener != null){
                        onResultListener.onResult(true,state,list);
                    }
                }else{
                    System.out.println("获取患者问卷记录失败");
                    if(onResultListener != null){
                        onResultListener.onResult(false,state,message);
                    }
                }
            }
        });
    }
    /**
     * 根据病种ID获取问卷列表
     *
     * @param userId
     * @param dieaseId
     * @param onResultListener
     */
    @Override
    public void getQuestionByDieaseId(final long userId, String dieaseId, final OnResultListener onResultListener) {
        IWebKVParam param = new WebParam();
        param.put("userId",userId);
        param.put("dieaseId",dieaseId);
        // Uses the same reply shape as getQuestList, with the LIST key and the Question bean. It
        // differs only in the command code and in sending dieaseId instead of diease.
        query(get_qu_cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String message, String body) {
                if(state == 0 && body != null){
                    String s = JSON.parseObject(body).getString("LIST");
                    List<Question> list = JSON.parseArray(s, Question.class);
                    if(onResultListener != null){
                        onResultListener.onResult(true,state,list);
                    }
                }else{
                    System.out.println("根据病种ID获取问卷列表失败");
                    if(onResultListener != null){
                        onResultListener.onResult(false,state,message);
                    }
                }
            }
        });
    }
}
