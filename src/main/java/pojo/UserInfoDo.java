/*
 * Holds a user's login and profile details as sixteen text fields. Most accessors lock the
 * instance, so a single read or write is seen correctly across threads; the PanNo, Dob and Phone
 * accessors take no lock. No setter checks format or length, and unset fields read as null.
 */
package pojo;

public class UserInfoDo {

	private String LoginId,AccountType,Allowed,Name,Address,City,State,Country,Pincode,PanNo,Dob,MobileNo,EmailId,RmsOnOff,UniqueId,Phone;

	public synchronized String getUniqueId() {
		return UniqueId;
	}

	public synchronized void setUniqueId(String uniqueId) {
		this.UniqueId = uniqueId;
	}


	/**
	 * Allowed is kept as text, so a caller testing it must compare strings. Nothing here maps it
	 * to a boolean or rejects other values.
	 */
	public synchronized String getAllowed() {
		return Allowed;
	}

	public synchronized void setAllowed(String allowed) {
		this.Allowed = allowed;
	}

	public synchronized String getLoginId() {
		return LoginId;
	}

	public synchronized void setLoginId(String loginId) {
		this.LoginId = loginId;
	}
	
	public synchronized String getName() {
		return Name;
	}

	public synchronized void setName(String name) {
		this.Name = name;
	}
	
	public synchronized String getAccountType() {
		return AccountType;
	}

	public synchronized void setAccountType(String accountType) {
		this.AccountType = accountType;
	}
	
	public synchronized String getAddress() {
		return Address;
	}

	public synchronized void setAddress(String address) {
		this.Address = address;
	}
	
	public synchronized String getCity() {
		return City;
	}

	public synchronized void setCity(String city) {
		this.City = city;
	}
	
	public synchronized String getState() {
		return State;
	}

	public synchronized void setState(String state) {
		this.State = state;
	}
		
	public synchronized String getCountry() {
		return Country;
	}

	public synchronized void setCountry(String country) {
		this.Country = country;
	}
	
	public synchronized String getPincode() {
		return Pincode;
	}

	public synchronized void setPincode(String pincode) {
		this.Pincode = pincode;
	}
	
	public synchronized String getMobileNo() {
		return MobileNo;
	}

	public synchronized void setMobileNo(String mobileNo) {
		this.MobileNo = mobileNo;
	}
	
	public synchronized String getEmailId() {
		return EmailId;
	}

	public synchronized void setEmailId(String emailId) {
		this.EmailId = emailId;
	}
	
	/**
	 * RmsOnOff is likewise free text. The class does not restrict it to two states.
	 */
	public synchronized String getRmsOnOff() {
		return RmsOnOff;
	}

	public synchronized void setRmsOnOff(String rmsOnOff) {
		this.RmsOnOff = rmsOnOff;
	}

	/**
	 * From here on the accessors are not synchronized. A thread that holds the instance lock while
	 * updating other fields does not block concurrent calls to these.
	 */
	public String getPanNo() {
		return PanNo;
	}

	public void setPanNo(String panNo) {
		this.PanNo = panNo;
	}

	public String getDob() {
		return Dob;
	}

	public void setDob(String dob) {
		this.Dob = dob;
	}

	/**
	 * Phone is separate from MobileNo, so setting one leaves the other unchanged.
	 */
	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		this.Phone = phone;
	}

}
