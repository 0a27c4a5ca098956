/*
 * Checks that AppFlow's openLogin ends on a LoginActivity that stays open, with isFinishing still
 * false.
 */
package com.dorrafen.medicines;

import com.dorrafen.medicines.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class StartTest extends AppFlow {

    @Test
    public void guideButtonOnLastPageOpensLogin() {
        LoginActivity login = openLogin();
        assertFalse(login.isFinishing());
    }
}
