/*
 * Static helpers for checking strings, copying point-of-interest lists, building a vehicle status
 * from fixed JSON, and logging HTTPS calls. The Bundle overload of logWebCall turns request
 * parameters into a query-style string through convertBundleToParams, paramsToList and
 * buildParameterString. It then hands that string to the String overload, which builds one
 * multi-line entry and writes it through L. The class holds no fields, so calls never depend on
 * each other.
 */
package de.torvatec.android.common.util;

import android.os.Bundle;
import android.util.Patterns;

import com.google.gson.Gson;

import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatusContainer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.message.BasicNameValuePair;

public class Utils {

	/**
	 * The platform email pattern is used with matches(), so the whole string must fit the pattern;
	 * a valid address inside longer text is rejected.
	 */
	public static boolean checkEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Like checkEmail, the whole string must be a web URL, not just contain one.
	 */
	public static boolean checkUrl(String url) {
		return Patterns.WEB_URL.matcher(url).matches();
	}

	/**
	 * Returns a new List holding a clone of each element of the given list.
	 * 
	 * @param list
	 *            to copy
	 * @return new List with the cloned elements, or null if the list is null.
	 */
	public static List<Poi> cloneList(List<Poi> list) {
		if (list == null) {
			return null;
		}
		// The copy is sized to the source list, so adding the clones never grows the backing
		// array.
		List<Poi> clone = new ArrayList<Poi>(list.size());
		for (Poi item : list) {
			// Each element is cloned rather than shared, and a null element throws a
			// NullPointerException here.
			clone.add(item.clone());
		}
		return clone;
	}

	// Returns a dummy vehicle status that only keeps the VIN of the given one
	public static VehicleStatus overwriteVehicleStatusWithDummyDate(VehicleStatus vehicleStatus) {
		// The %s takes the VIN of the given status, and every other field in the JSON is fixed.
		// Only getVin() is read from the argument, and it must not be null-referenced.
		String strDummyVehicleStatus = String
				.format("{\"vehicleStatus\":{\"vin\":\"%s\",\"mileage\":1903,\"updateReason\":\"UNKNOWN\",\"updateTime\":\"2013-08-02T11:08:19+0800\",\"doorDriverFront\":\"OPEN\",\"doorDriverRear\":\"OPEN\",\"doorPassengerFront\":\"CLOSED\",\"doorPassengerRear\":\"CLOSED\",\"windowDriverFront\":\"OPEN\",\"windowDriverRear\":\"CLOSED\",\"windowPassengerFront\":\"OPEN\",\"windowPassengerRear\":\"CLOSED\",\"sunroof\":\"INVALID\",\"trunk\":\"OPEN\",\"hood\":\"OPEN\",\"doorLockState\":\"UNLOCKED\",\"parkingLight\":\"OFF\",\"positionLight\":\"OFF\",\"remainingFuel\":3,\"remainingRangeElectric\":118,\"remainingRangeElectricMls\":73,\"remainingRangeFuel\":38,\"remainingRangeFuelMls\":23,\"maxRangeElectric\":119,\"maxRangeElectricMls\":74,\"maxFuel\":10,\"connectionStatus\":\"CONNECTED\",\"chargingStatus\":\"CHARGING\",\"chargingTimeRemaining\": 111,\"chargingLevelHv\":98,\"lastChargingEndResult\":\"FAILED\",\"position\":{\"lat\":40.086697,\"lon\":116.567314,\"heading\":90,\"status\":\"OK\"},\"checkControlMessages\":[{\"ccmId\":35,\"ccmMileage\":1896,\"ccmDescriptionLong\":\"请小心驾驶 。请至最近的BMW i售后服务检查。\",\"ccmDescriptionShort\":\"DSC 失效！谨慎行驶\"},{\"ccmId\":451,\"ccmMileage\":1896,\"ccmDescriptionLong\":\"驻车辅助系统失效。驻车过程中断。请接管车辆的操控。请尽快至售后服务进行检查。\",\"ccmDescriptionShort\":\"驻车辅助系统请自行完成驻车\"},{\"ccmId\":765,\"ccmMileage\":1896,\"ccmDescriptionLong\":\"制动干预在追尾碰撞警告时无法启动，但仍会发出视觉和听觉警告。请至售后服务部检查。\",\"ccmDescriptionShort\":\"追尾碰撞警告功能受限\"},{\"ccmId\":791,\"ccmMileage\":1896,\"ccmDescriptionLong\":\"请小心停车并关闭发动机。 无法继续行驶。请拨打BMW i 道路救援热线。\",\"ccmDescriptionShort\":\"传动系统请小心停车\"}],\"cbsData\":[{\"cbsType\":\"VEHICLE_CHECK\",\"cbsState\":\"OK\",\"cbsDueDate\":\"2014-03\",\"cbsDescription\":\"最迟在行驶了规定里程后进行下一次目视检查。\"},{\"cbsType\":\"VEHICLE_TUV\",\"cbsState\":\"OK\",\"cbsDueDate\":\"2015-01\",\"cbsDescription\":\"最迟在规定的日期进行下一次法定车辆检查。\"},{\"cbsType\":\"EMISSION_CHECK\",\"cbsState\":\"OK\",\"cbsDueDate\":\"2015-01\",\"cbsDescription\":\"最迟在规定的日期进行下一次法定尾气检查。\"},{\"cbsType\":\"BRAKE_FLUID\",\"cbsState\":\"OK\",\"cbsDueDate\":\"2015-05\",\"cbsDescription\":\"最迟在规定的日期进行下一次保养。\"}]}}",
						vehicleStatus.getVin());

		L.i("dummy vehicle status", strDummyVehicleStatus);

		Gson gson = new Gson();

		// Gson maps the outer vehicleStatus object onto the container, so the returned status is a
		// newly parsed object, not the argument.
		VehicleStatusContainer vehicleStatusContainer = gson.fromJson(strDummyVehicleStatus,
				VehicleStatusContainer.class);

		return vehicleStatusContainer.getVehicleStatus();
	}

	public static void logWebCall(SslBaseHttpCommunication.HttpVerb httpType, String baseUrl, String resource,
			Bundle params, String token, HttpsURLConnection urlConnection, String reponseData)
			throws UnsupportedEncodingException, IOException {

		// Only POST and GET show parameters in the log. Any other verb passes an empty string, and
		// a null Bundle also becomes an empty string.
		String paramString = "";
		if (httpType == SslBaseHttpCommunication.HttpVerb.POST || httpType == SslBaseHttpCommunication.HttpVerb.GET) {
			paramString = Utils.convertBundleToParams(params);
		}

		logWebCall(httpType, baseUrl, resource, paramString, token, urlConnection, reponseData);
	}

	public static void logWebCall(SslBaseHttpCommunication.HttpVerb httpType, String baseUrl, String resource,
			String paramsString, String token, HttpsURLConnection urlConnection, String reponseData)
			throws UnsupportedEncodingException {

		try {
			StringBuilder log = new StringBuilder();

			log.append("\nHTTP type: ").append(httpType).append(" \t| \n").append("URL: ").append(baseUrl)
					.append(resource);

			// For GET, a non-empty parameter string is appended directly after the resource, and
			// no separator is added here.
			if (httpType == SslBaseHttpCommunication.HttpVerb.GET) {
				if (paramsString != null && !paramsString.equals("")) {
					log.append(paramsString);
				}
			}

			// the token itself is masked so it does not end up in the log
			log.append("\nHeader: ").append("Authorization").append("[").append(token != null ? "***" : "null")
					.append("]");

			// POST parameters go on their own line and are printed even when empty; a null string
			// appears as "null".
			if (httpType == SslBaseHttpCommunication.HttpVerb.POST) {
				log.append("\nPOST Parameter: ").append(paramsString);
			}

			// getResponseMessage and getResponseCode can throw IOException. Like any failure while
			// building the entry, it is caught below, so the log entry is dropped and only the
			// exception is logged.
			if (urlConnection != null) {
				log.append(" \t| \n")
						.append("ResponseMessage: ")
						.append(urlConnection.getResponseMessage())
						.append(" ")
						.append(String.format("Response Code: %d", urlConnection.getResponseCode()));
			}

			if (reponseData != null) {
				log.append(" \t| \n").append("JSON Data: ").append(reponseData);
			}

			L.i("WebApi_Log", log.toString());
		} catch (Exception e) {
			L.e(e);
		}
	}

	public static String convertBundleToParams(Bundle parameters) throws UnsupportedEncodingException {

		// A null Bundle gives "", which the GET branch of logWebCall then skips.
		if (parameters == null) {
			return "";
		}

		List<BasicNameValuePair> formList = paramsToList(parameters);
		return buildParameterString(formList);
	}

	private static String buildParameterString(List<BasicNameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		// Pairs are joined as name=value separated by "&"; for example, keys a→1 and b→x give
		// "a=1&b=x". Names and values are used unchanged, and the order follows the Bundle's
		// keySet iteration.
		for (BasicNameValuePair param : params) {
			// The builder is empty only before the first pair, because each pair adds at least
			// "=". This means no leading "&" is ever written.
			if (!(sb.length() == 0)) {
				sb.append("&");
			}
			sb.append(param.getName()).append("=").append(param.getValue());
		}
		return sb.toString();
	}

	private static List<BasicNameValuePair> paramsToList(Bundle parameters) {
		ArrayList<BasicNameValuePair> formList = new ArrayList<BasicNameValuePair>(parameters.size());

		for (String key : parameters.keySet()) {
			Object parameter = parameters.get(key);

			// Keys mapped to null are skipped entirely, so they leave no "key=" in the output.
			// Other values are written with toString().
			if (parameter != null) {
				formList.add(new BasicNameValuePair(key, parameter.toString()));
			}
		}
		return formList;
	}

}
