/*
 * Central endpoint URLs and request-type codes used by the network layer. Parse matches each code
 * against the request it is asked to make and returns the code as the handler message's what
 * value.
 */
package com.telnotia.services;

public class Constant_service
{

	public static final String theatre_vendors_api = "http://api.backend.example:8080/khaoapp/api/vendors/get/";

	public static final String API_URL = "http://api.backend.example:8080/khaoapp/api/";

	/**
	 * Parse appends a vendor id to this path when posting an order.
	 */
	public static final String Order_post_api = API_URL + "order/add/";

	public static final String Device_Register_Api = API_URL + "appinstall/add";

	public static final String User_Login_Api = API_URL + "login/verify";

	public static final String User_Registration_Api = API_URL + "registration/add";

	public static final String Review_post_api = API_URL + "review/add";

	/**
	 * Parse appends the request parameter to this path for review lookups.
	 */
	public static final String Review_Get_api = API_URL + "review/get/";
	
	public static final String theatres_limited_params_api = API_URL + "theater/get/limitedparametersTheaterList";

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	public static final String vendor_menu_api = API_URL + "vendors/get/GetAllMenuOfVendor/";

	/**
	 * These codes double as handler message ids, so each must stay distinct from the others.
	 */
	public static final int Order_post_type = 108;

	public static final int Device_Register_type = 100;

	public static final int User_Login_type = 103;

	public static final int User_Registration_type = 101;

	public static final int Review_post_type = 106;

	public static final int Review_Get_type = 107;	
	
	public static String url_alltheater = "http://api.backend.example:8080/khaoapp/api/theater/get/";

	public static String app_link = "https://play.google.com/store/apps/details?id=netd.com.khaone";

}
