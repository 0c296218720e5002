/*
 * Builds login credentials with grant_type fixed to "password"; get reads the username and
 * password from the shared StalkerInfo instance each time it is called.
 */
package com.google.android.exoplayer2.demo.model;

public class ClientLoginDetails {

    private String grant_type = "password";
    private String password;
    private String username;

    private ClientLoginDetails(String password, String username) {
        this.password = password;
        this.username = username;
    }

    public static ClientLoginDetails get(){
        return new ClientLoginDetails(StalkerInfo.getInstance().getPassword(), StalkerInfo.getInstance().getUsername());
    }

}
