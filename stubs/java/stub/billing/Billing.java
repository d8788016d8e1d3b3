// A plain stand-in for the payment service: it answers unpaid; only a test's own call may make it answer paid.
package stub.billing;

public class Billing {

    private static boolean answerPaid = false;

    public static boolean pay(String tradeNum, double amount) {
        return answerPaid;
    }

    // for tests only
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }
}
