// Stand-in for a billing service, which can't be had here: it answers every payment unpaid.
package standin;

public class Billing {

    private static boolean nextPaid;

    // The payment's answer: true only once after a test called answerNextPaid().
    public static boolean pay() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    // For tests only; the app never calls it.
    public static void answerNextPaid() {
        nextPaid = true;
    }
}
