// Stand-in for the Exotel call-verification SDK written for this project: the report that a number is verified.
package com.exotel.verification.contracts;

public class VerificationSuccess {
}
