/*
 * Wraps the user endpoint's lookup and update requests. There are three searches that return
 * lists, six getters that each return one doctor, patient or professional bean, and three updates
 * that send edited profile or extended data. Each method fills a key/value parameter set, sends it
 * through the inherited query method under its own command number, and maps the response in a
 * callback. Lookups read the upper-case USERLIST or USERINFO key and succeed only when state is 0
 * and a body exists; updates check only state. On failure every method passes null as the payload
 * instead of the server's msg, unlike the task and treatment calls.
 */
package com.obtenex.patient.usermana;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.bean.DoctorInfo;
import com.obtenex.patient.bean.PatientInfo;
import com.obtenex.patient.bean.ProfessionInfo;
import com.obtenex.patient.bean.SeProfessionInfo;
import com.obtenex.patient.bean.SearchInfo;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;
import java.util.Map;

public class UserInfoUtil extends Web implements IUserInfoUtil {
	/**
	 * Passed to the Web superclass constructor, so all twelve commands in this class share this
	 * path.
	 */
	private static final String url="/user";
	private static final int search_doctor_cmd=50001;//条件查询医生
	private static final int search_patient_cmd=50002;//条件查询患者
	private static final int search_profession_cmd=50003;//条件查询专家
	private static final int get_doctor_cmd=50004;//获取医生信息
	private static final int doctor_cmd=50005;//获取医生信息
	private static final int patient_cmd=50006;//获取患者信息
	private static final int get_patient_cmd=50007;//根据id获取患者信息
	private static final int get_profession_cmd=50008;//根据id获取专家信息
	private static final int profession_cmd=50009;//获取个人信息(专家)
	private static final int update_patient_cmd=500010;//修改患者个人信息
	private static final int update_doctor_cmd=500011;//修改医生个人信息
	private static final int update_extend_cmd=500012;//修改患者病种信息
	
	/**
	 * Sent as userType by the three searches, getDoctorInfo, getPatientById and getProfessionById;
	 * the remaining getters send no userType at all.
	 */
	private static final int userType=2;
	public UserInfoUtil() {
		super(url);
	}
	@Override
	public void getDoctorByDisease(long userId, String contion, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("userType", userType);
		param.put("contion", contion);
		query(search_doctor_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state==0&&body!=null){
					// Matches are read from the USERLIST string and parsed into SearchInfo beans.
					// A body that is not valid JSON throws inside this callback, and the listener
					// is never told.
					String doctor_list = JSON.parseObject(body).getString("USERLIST");
					List<SearchInfo> list = JSON.parseArray(doctor_list,SearchInfo.class);
					if(listener!=null)
						listener.onResult(true, state, list);
				}else{
					// This branch covers both a non-zero state and a null body. The listener
					// receives success false, the state and a null payload, so msg is lost.
					System.out.println("根据手机号、姓名搜索医生失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}
			}
		});
	}
	@Override
	public void getPatientByName(long userId, String contion, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("contion", contion);
		param.put("userType", userType);
		query(search_patient_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state==0&&body!=null){
					String patients_list = JSON.parseObject(body).getString("USERLIST");
					// Patient matches use the same USERLIST key and the same SearchInfo type as
					// the doctor search.
					List<SearchInfo> list = JSON.parseArray(patients_list,SearchInfo.class);
					if(listener!=null)
						listener.onResult(true, state, list);
				}else{
					System.out.println( " 根据姓名搜索患者失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}
			}
		});
	}
	
	@Override
	public void getProfessionalByName(long userId, String contion, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("contion", contion);
		param.put("userType", userType);
		query(search_profession_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state==0&&body!=null){
					String professional_list = JSON.parseObject(body).getString("USERLIST");
					// Professional matches differ from the other two searches only in their bean
					// type, SeProfessionInfo.
					List<SeProfessionInfo> list = JSON.parseArray(professional_list,SeProfessionInfo.class);
					if(listener!=null)
						listener.onResult(true, state, list);
				}else{
					System.out.println("根据姓名搜索专家失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}
			}
		});
	}
	@Override
	public void getDoctorInfo(long userId, long vuserId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		// vuserId is sent under the doctorId key, alongside userId.
		param.put("doctorId", vuserId);
		param.put("userType", userType);
		query(get_doctor_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state==0&&body!=null){
					// USERINFO holds a nested JSON string that is parsed a second time into
					// DoctorInfo. Each getter below repeats this two-step read with its own bean
					// type.
					String doctor_info = JSON.parseObject(body).getString("USERINFO");
					DoctorInfo u = JSON.parseObject(doctor_info,DoctorInfo.class);
					if(listener!=null)
						listener.onResult(true, state, u);
				}else{
					System.out.println("获取用户信息失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}
			}
		});
	}
	@Override
	public void getDoctorById(int userId, final OnResultListener listener) {
		IWebKVParam param =new WebParam();
		// Only userId is sent, with no userType and no second id. The response is read the same
		// way as in getDoctorInfo and also yields a DoctorInfo.
		param.put("userId", userId);
		query(doctor_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state==0&&body!=null){
					String doctor_info = JSON.parseObject(body).getString("USERINFO");
					DoctorInfo u = JSON.parseObject(doctor_info,DoctorInfo.class);
					if(listener!=null)
						listener.onResult(true, state, u);
				}else{
					System.out.println("获取用户信息失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}
			}
		});
	}
	@Override
	public void getPatientInfo(long userId, final OnResultListener listener) {
		// Like getDoctorById, this sends only userId; the USERINFO string is parsed into a
		// PatientInfo.
		IWebKVParam param =new WebParam();
		param.put("userId", userId);
		query(patient_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state==0&&body!=null){
					String patient_info = JSON.parseObject(body).getString("USERINFO");
					PatientInfo u = JSON.parseObject(patient_info,PatientInfo.class);
					if(listener!=null)
						listener.onResult(true, state, u);
				}else{
					System.out.println("获取用户信息失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}
			}
		});
	}
	@Override

	public void getPatientById(long userId, long listUserId, final OnResultListener listener) {
		IWebKVParam param =new WebParam();
		param.put("userId", userId);
		// listUserId goes out under the patientId key.
		param.put("patientId", listUserId);
		param.put("userType", userType);
		query(get_patient_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state==0&&body!=null){
					String patient_info = JSON.parseObject(body).getString("USERINFO");
					PatientInfo u = JSON.parseObject(patient_info,PatientInfo.class);
					if(listener!=null)
						listener.onResult(true, state, u);
				}else{
					System.out.println("获取用户信息失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}
			}
		});
	}
	
	@Override
	public void getProfessionById(int userId, int profeId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		// profeId is sent under doctorId, the same key getDoctorInfo uses for vuserId. Only the
		// command number tells these two requests apart.
		param.put("doctorId", profeId);
		param.put("userType", userType);
		query(get_profession_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state==0&&body!=null){
					String profession_info = JSON.parseObject(body).getString("USERINFO");
					// The result is a single ProfessionInfo, not the SeProfessionInfo type
					// returned by the professional search.
					ProfessionInfo u = JSON.parseObject(profession_info,ProfessionInfo.class);
					if(listener!=null)
						listener.onResult(true, state, u);
				}else{
					System.out.println("获取用户信息失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}
			}
		});
	}
	@Override
	public void getProfessionalInfo(int userId, final OnResultListener listener) {
		IWebKVParam param=new WebParam();
		// Only userId is sent, with no userType; the reply is parsed into ProfessionInfo just as
		// in getProfessionById.
		param.put("userId", userId);
		query(profession_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state==0&&body!=null){
					String profession_info = JSON.parseObject(body).getString("USERINFO");
					ProfessionInfo u = JSON.parseObject(profession_info,ProfessionInfo.class);
					if(listener!=null)
						listener.onResult(true, state, u);
				}else{
					System.out.println("获取用户信息失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}
			}
		});
	}
	@Override
	public void UpdatePatientInfo(PatientInfo info, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		// info is dereferenced with no null check, so a null info throws before any request is
		// sent. All fourteen fields go out on every call, whatever their values.
		param.put("userId",info.getUserId());
		param.put("userName", info.getUserName());
		// This value comes from getHeadportrait, whose casing differs from DoctorInfo's
		// getHeadPortrait; both updates send it under the same headPortrait key.
		param.put("headPortrait", info.getHeadportrait());//修改头像
		param.put("email", info.getEmail());
		param.put("sex", info.getSex());
		param.put("birthday", info.getBirthday());
		param.put("provinceId", info.getProvinceId());
		param.put("cityId", info.getCityId());
		param.put("countryId", info.getCountryId());
		param.put("address", info.getAddress());
		param.put("bodyHeight", info.getBodyHeight());
		param.put("bodyWeight", info.getBodyWeight());
		param.put("idNumber", info.getIdNumber());
		param.put("socialNum", info.getSocialnum());
		query(update_patient_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				// Updates look only at state and ignore the body. On success the listener gets a
				// fixed confirmation string rather than server data.
				if(state!=0){
					System.out.println("修改用户信息失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}else{
					if(listener!=null)
						listener.onResult(true, state, "修改用户个人信息成功");
				}
			}
		});
	}
	@Override
	public void UpdateDoctorInfo(DoctorInfo info, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		// Eight fields are sent, including introduce and doctorType, which the patient update
		// lacks. As in UpdatePatientInfo, a null info throws before the request.
		param.put("userId", info.getUserId());
		param.put("userName", info.getUserName());
		param.put("headPortrait", info.getHeadPortrait());//修改头像
		param.put("email", info.getEmail());
		param.put("sex", info.getSex());
		param.put("birthday", info.getBirthday());
		param.put("introduce", info.getIntroduce());
		param.put("doctorType", info.getDoctortype());
		query(update_doctor_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state!=0){
					System.out.println("修改用户信息失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}else{
					if(listener!=null)
						listener.onResult(true, state, "修改用户个人信息成功");
				}
			}
		});
	}
	@Override
	public void UpdatePatientInfoExtend(long userId, int type, List<Map<String, Object>> list,
			final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("extendType", type);
		// The whole list of maps is put as one value under medicineList, and type is sent as
		// extendType.
		param.put("medicineList", list);
		query(update_extend_cmd, param, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				// This uses the same state-only check as the other two updates, with null as the
				// payload when it fails.
				if(state!=0){
					System.out.println("修改患者扩展信息(病种)失败");
					if(listener!=null)
						listener.onResult(false, state, null);
				}else{
					if(listener!=null)
						listener.onResult(true, state, "修改患者扩展信息(病种)成功");
				}
			}
		});
	}

}
