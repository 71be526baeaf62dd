package de.torvatec.android.remote.communication.gcdm;

import de.torvatec.android.remote.model.dto.GcdmUserData;

/**
 * Password reset, password change, account check and registration; results arrive asynchronously
 * through PasswordResponseListener.
 */
public interface PasswordDataManager {
    /**
     * request token
     * method: POST gcdm/public/{clientId}/{clientVariantId}/customers/userAccount/password/reset?loginId={mail}
     * header: -
     * body: -
     *
     * @param username to which a token should be sent
     */
    void requestTokenFor(final String username);

    /**
     * method: POST gcdm/public/{clientId}/{clientVariantId} /workflows/passwordResets/tokens/{token}
     * /confirmation header: - body: the new password as plain text
     *
     * @param newPassword new password
     * @param token       received token
     */
    void requestPasswordChange(String newPassword, String token);

    /**
     * Confirms a reset with a loginId; GcdmHttpCommunication sends the token in the X-c2b-mTAN
     * header.
     */
    void requestPasswordChange(final String loginId, final String newPassword, final String token);

    /**
     * check if email is already registered
     *
     * @param loginId email which has to be tested
     */
    void getIsAccountRegistered(final String loginId);

    /**
     * register a new customer
     *
     * @param loginId  mail address
     * @param password password for new account
     */
    void registerCustomer(final String loginId, String password);

    void registerCustomer(GcdmUserData userData);

    void addResponseListener(PasswordResponseListener callback);

    void removeResponseListener(PasswordResponseListener callback);

    // the names the password screen calls these by
    default void requestToken(String username) { requestTokenFor(username); }
    /**
     * The long-token variant puts the token in the URL path; the short-token variant sends it with
     * the loginId.
     */
    default void changePasswordWithLongToken(String newPassword, String token) { requestPasswordChange(newPassword, token); }
    default void changePasswordWithShortToken(String loginId, String newPassword, String token) { requestPasswordChange(loginId, newPassword, token); }
    default void checkAccountRegistered(String loginId) { getIsAccountRegistered(loginId); }

}
