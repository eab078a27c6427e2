package com.lanlato.taza.registration.account;

import com.lanlato.taza.util.StringUtils;

import org.json.JSONObject;

/**
 * The off-net account: login, password and the SIP server's domain and port.
 */
public class AccountInfo {

    public final String userName;

    public final String password;

    public final String domain;

    public final String port;

    /**
     * From the server's "off-net" object: {"l": login, "p": password, "d": domain, "o": port}.
     */
    public AccountInfo(JSONObject offNet) {
        userName = offNet.optString("l");
        password = offNet.optString("p");
        domain = offNet.optString("d");
        // optString also turns a numeric port into its decimal text.
        port = offNet.optString("o");
    }

    public AccountInfo(String domain, String port) {
        // This form has no login or password. It names only the server, which is all isValid
        // checks.
        this.userName = null;
        this.password = null;
        this.domain = domain;
        this.port = port;
    }

    /**
     * Valid once it names the server: a domain and a port.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(domain) && !StringUtils.isEmpty(port);
    }
}
