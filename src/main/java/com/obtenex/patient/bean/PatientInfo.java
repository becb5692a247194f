/*
 * Holds one patient's profile as plain fields with getters and setters: identity numbers, contact
 * details, sex, birthday, location codes, body measurements, account times, source, a doctor id
 * and a list of DiseaseInfo entries.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者信息
 */
public class PatientInfo implements IWebBeanParam {

	/**
	 * A long, while GroupMemberInfo, SearchInfo and Sessions hold user ids as int.
	 */
	private long userId;
	private String userName;
	private String headportrait;
	/**
	 * Kept as a long, so it holds only digits; a leading zero or a plus sign cannot be stored.
	 */
	private long mobile;
	/**
	 * The identity number and social security number are Strings, so letters and leading zeros in
	 * them are kept.
	 */
	private String idNumber;//身份证号
	private String socialnum;//社保号
	private String email;
	private int sex;
	/**
	 * A long, like createTime and loginTime; the class applies no unit or conversion to any of
	 * them.
	 */
	private long birthday;
	/**
	 * There are two sets of location fields, the No trio and the Id trio; each has its own getter
	 * and setter, and nothing here keeps the two sets in step.
	 */
	private int provinceNo;
	private int cityNo;
	private int countryNo;
	private String address;
	/**
	 * Height and weight are whole ints with no unit given here, so a fractional value cannot be
	 * held.
	 */
	private int bodyHeight;//身高
	private int bodyWeight;//体重
	private long createTime;
	private long loginTime;
	/**
	 * Free text, with no fixed set of values checked here.
	 */
	private String source;
	private long doctorId;
	private int provinceId;
	private int cityId;
	private int countryId;
	/**
	 * Holds DiseaseInfo items despite its name; it starts as an empty list so it can be filled
	 * without a null check, and setMedicinelist swaps in the caller's list reference.
	 */
	private List<DiseaseInfo> medicinelist = new ArrayList<DiseaseInfo>();//所患疾病

	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getHeadportrait() {
		return headportrait;
	}
	public void setHeadportrait(String headportrait) {
		this.headportrait = headportrait;
	}
	public long getMobile() {
		return mobile;
	}
	public void setMobile(long mobile) {
		this.mobile = mobile;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public String getSocialnum() {
		return socialnum;
	}
	public void setSocialnum(String socialnum) {
		this.socialnum = socialnum;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public long getBirthday() {
		return birthday;
	}
	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}
	public int getProvinceNo() {
		return provinceNo;
	}
	public void setProvinceNo(int provinceNo) {
		this.provinceNo = provinceNo;
	}
	public int getCityNo() {
		return cityNo;
	}
	public void setCityNo(int cityNo) {
		this.cityNo = cityNo;
	}
	public int getCountryNo() {
		return countryNo;
	}
	public void setCountryNo(int countryNo) {
		this.countryNo = countryNo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getBodyHeight() {
		return bodyHeight;
	}
	public void setBodyHeight(int bodyHeight) {
		this.bodyHeight = bodyHeight;
	}
	public int getBodyWeight() {
		return bodyWeight;
	}
	public void setBodyWeight(int bodyWeight) {
		this.bodyWeight = bodyWeight;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public long getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(long doctorId) {
		this.doctorId = doctorId;
	}
	public int getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public int getCountryId() {
		return countryId;
	}
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}
	public List<DiseaseInfo> getMedicinelist() {
		return medicinelist;
	}
	public void setMedicinelist(List<DiseaseInfo> medicinelist) {
		this.medicinelist = medicinelist;
	}
}
