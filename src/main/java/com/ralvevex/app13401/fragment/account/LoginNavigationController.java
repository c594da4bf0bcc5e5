/*
 * Navigation actions between the login screens; goSocialLogin takes the URL to open.
 */
package com.ralvevex.app13401.fragment.account;

public interface LoginNavigationController {

    void goForgetPassword();
    void goSignIn();
    void goLogin();
    void goSocialLogin(String url);

}
