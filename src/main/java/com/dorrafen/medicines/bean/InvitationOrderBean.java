package com.dorrafen.medicines.bean;

import java.io.Serializable;

/**
 * Declares no fields or methods. It only gives a Serializable type under this name.
 */
public class InvitationOrderBean implements Serializable {
}
