/*
 * Twelve public string constants for use as shared keys. The eight camel-case fields each hold
 * exactly their own name. The four upper-case fields hold different lower-case values, for example
 * INVITATION_ACCEPT is "invitation_accept_state". Code must therefore compare against the constant
 * itself, never against the field name typed as a literal.
 */
package com.hyphenate.easeui.gift;

public class InvitationCinstant {
    public static final String invitationExtType = "invitationExtType";
    public static final String invitationId = "invitationId";
    public static final String invitationTheme = "invitationTheme";
    public static final String invitationContent = "invitationContent";
    public static final String invitationState = "invitationState";
    public static final String invitationSendName = "invitationSendName";
    public static final String invitationReceName = "invitationReceName";
    public static final String invitationApplyId = "invitationApplyId";
    /**
     * Unlike the fields above, the value here is not the field name.
     */
    public static final String INVITATION_ACCEPT = "invitation_accept_state";
    public static final String INVITATION_THINK = "invitation_think_state";
    public static final String IS_READ_BURN = "is_read_burn";
    public static final String IS_CHECK_READ_BURN = "is_check_read_burn";
}
