/*
 * Declares an empty class beside CommunicationChannel, with no members or behaviour.
 */
package com.taltelin.smn.communication;

public class CommunicationChannelBeanInfo {
}
