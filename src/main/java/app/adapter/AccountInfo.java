/*
 * Holds one account's name, number and bank name as plain strings set once in the constructor and
 * read back through getters, with no checks on null or format.
 */
package app.adapter;

/**
 * One bank account shown in the account list.
 */
public class AccountInfo {

    private String accountName;
    private String accountNumber;
    private String bankName;

    public AccountInfo(String accountName, String accountNumber, String bankName) {
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }
}
