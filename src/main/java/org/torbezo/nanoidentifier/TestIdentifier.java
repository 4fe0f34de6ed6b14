/*
 * Returns the constant "testUdid" on every call, without any device lookup.
 */
package org.torbezo.nanoidentifier;

public class TestIdentifier
{
    public static String getUdid()
    {
        return "testUdid";
    }
}
