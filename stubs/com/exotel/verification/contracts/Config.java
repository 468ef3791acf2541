// Stand-in for the Exotel call-verification SDK written for this project: a checked account configuration.
package com.exotel.verification.contracts;

public class Config {
}
