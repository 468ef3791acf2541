// Stand-in for the Exotel call-verification SDK written for this project: the report that a verification has started.
package com.exotel.verification.contracts;

public class VerificationStart {
}
