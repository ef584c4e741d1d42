/*
 * Declares TransactionLogBeanInfo as an empty class with no members.
 */
package com.taltelin.smn.transactionLog;

public class TransactionLogBeanInfo 
{
}
