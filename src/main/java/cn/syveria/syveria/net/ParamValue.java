/*
 * Holds device and app identity values (IMEI, IMSI, manufacturer, model, SDK level, version code
 * and name) and passes them between Android components as a Parcelable. The IMEI and IMSI getters
 * fill their fields on demand, first from the "syveria" shared preferences opened on
 * AppContext.mContext and then from the telephony service, so those fields hold a value only after
 * the getters have run. writeToParcel and CREATOR share one fixed field order.
 */
package cn.syveria.syveria.net;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.cache.SharedPreferencesHelper;

public class ParamValue implements Parcelable {
	
	public static final int AGENT_ID	= 1;
	
	private String imei;
	private String imsi;
	private String manufacturer;
	private String model;
	private int sdk;
	private int versionCode;
	private String versionName;
	private String uuid;
	
	/**
	 * A non-empty IMEI stored in the "syveria" preferences wins. Only otherwise is the telephony
	 * service asked, and a non-empty answer is saved so later calls skip the lookup.
	 */
	public String getImei() {
		SharedPreferencesHelper sp=new SharedPreferencesHelper(AppContext.mContext, "syveria");
		if(sp!=null&&sp.getValue("imei")!=null&&!sp.getValue("imei").equals("")){
			imei=sp.getValue("imei");
		}else{
			 TelephonyManager tm = (TelephonyManager) AppContext.mContext.getSystemService(Context.TELEPHONY_SERVICE);
			 if(tm!=null&&tm.getDeviceId()!=null&&!tm.getDeviceId().equals("")){
				 sp.putValue("imei", tm.getDeviceId());
				 imei=tm.getDeviceId();
			 }
			 else{
				 // An empty or missing device id gives "" and stores nothing, so the next call
				 // asks the telephony service again.
				 imei="";
			 }
			 
		}
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	/**
	 * Uses the same preferences-first lookup as getImei, but the telephony answer is returned
	 * without being saved, and it may be null.
	 */
	public String getImsi() {
		SharedPreferencesHelper sp=new SharedPreferencesHelper(AppContext.mContext, "syveria");
		if(sp!=null&&sp.getValue("imsi")!=null&&!sp.getValue("imsi").equals("")){
			imsi=sp.getValue("imsi");
		}else{
		 TelephonyManager tm = (TelephonyManager) AppContext.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		 imsi=tm.getSubscriberId();
		}
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public int getSdk() {
		return sdk;
	}
	/**
	 * A string that fails to parse leaves the previous value, which is 0 if none was set: "23"
	 * gives 23, while "abc" keeps the old number. setVersionCode follows the same rule.
	 */
	public void setSdk(String sdk) {
		try {
			this.sdk = Integer.parseInt(sdk);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		try {
			this.versionCode = Integer.parseInt(versionCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	/**
	 * Joins the raw numbers, so sdk 23 and versionCode 5 give "android23+5".
	 */
	public String getVersion(){
		return "android" + sdk + "+" + versionCode;
	}
	
	public static final Parcelable.Creator<ParamValue> CREATOR = new Parcelable.Creator<ParamValue>() {

		@Override
		public ParamValue createFromParcel(Parcel source) {
			// Reads straight into the fields, in the order writeToParcel writes them, and skips
			// the getters' lookups. uuid is not in the parcel, so it stays null.
			ParamValue paramValue = new ParamValue();
			//sim1
			paramValue.imei = source.readString();
			paramValue.imsi = source.readString();
			//device
			paramValue.manufacturer = source.readString();
			paramValue.model = source.readString();
			paramValue.sdk = source.readInt();
			paramValue.versionCode = source.readInt();
			paramValue.versionName = source.readString();
			return paramValue;
		}

		@Override
		public ParamValue[] newArray(int size) {
			return new ParamValue[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes the fields rather than calling the getters, so IMEI and IMSI go into the parcel only
	 * if getImei or getImsi already ran on this object.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// SIM1
		dest.writeString(imei);
		dest.writeString(imsi);
		// 设备
		dest.writeString(manufacturer);
		dest.writeString(model);
		dest.writeInt(sdk);
		dest.writeInt(versionCode);
		dest.writeString(versionName);
	}
}
