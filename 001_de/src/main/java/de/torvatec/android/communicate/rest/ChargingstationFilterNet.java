/*
 * Carries four lists of FilterItemNet, one each for operators, plug types, authentication methods
 * and payment methods, each under its own key constant that the reader and writer use to name the
 * entries. toContentValues adds all four fields to a single ContentValues through the mechanoid db
 * helper.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public class ChargingstationFilterNet {

    public final static String KEY_OPERATORS             = "operators";
    public final static String KEY_PLUGTYPES             = "plugTypes";
    public final static String KEY_AUTHENTICATIONMETHODS = "authenticationMethods";
    public final static String KEY_PAYMENTMETHODS        = "paymentMethods";

    /**
     * All four lists start null and stay null until a setter runs; the setters store the caller's
     * list reference as is.
     */
    private List<FilterItemNet> operators;
    private List<FilterItemNet> plugTypes;
    private List<FilterItemNet> authenticationMethods;
    private List<FilterItemNet> paymentMethods;

    public List<FilterItemNet> getOperators() {
        return operators;
    }

    public void setOperators(List<FilterItemNet> operators) {
        this.operators = operators;
    }

    public List<FilterItemNet> getPlugTypes() {
        return plugTypes;
    }

    public void setPlugTypes(List<FilterItemNet> plugTypes) {
        this.plugTypes = plugTypes;
    }

    public List<FilterItemNet> getAuthenticationMethods() {
        return authenticationMethods;
    }

    public void setAuthenticationMethods(List<FilterItemNet> authenticationMethods) {
        this.authenticationMethods = authenticationMethods;
    }

    public List<FilterItemNet> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<FilterItemNet> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public ContentValues toContentValues() {
        return toContentValues(null);
    }

    /**
     * One helper call per field, in the order operators, plugTypes, authenticationMethods,
     * paymentMethods, all sharing the same values object and projection map; the no-argument form
     * passes null as the map.
     */
    public ContentValues toContentValues(Map<String, String> projectionMap) {
        ContentValues values = new ContentValues();
        com.robotoworks.mechanoid.db.f.a(KEY_OPERATORS, projectionMap, values, operators);
        com.robotoworks.mechanoid.db.f.a(KEY_PLUGTYPES, projectionMap, values, plugTypes);
        com.robotoworks.mechanoid.db.f.a(KEY_AUTHENTICATIONMETHODS, projectionMap, values, authenticationMethods);
        com.robotoworks.mechanoid.db.f.a(KEY_PAYMENTMETHODS, projectionMap, values, paymentMethods);
        return values;
    }
}
