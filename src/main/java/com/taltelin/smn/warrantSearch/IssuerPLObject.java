package com.taltelin.smn.warrantSearch;

/**
 * The warrant issuer data object
 */
public class IssuerPLObject {

    /**
     * Warrant issuer name
     */
    private String issuer = "";
    /**
     * Warrant P/L
     */
    private String PL = "";
    
    /**
     * To get the warrant issuer name
     * @return
     * Return the warrant issuer name
     */
    public String getIssuer() {
        // Both fields start as empty strings, so getters return "" until set. The setters store
        // null as given.
        return issuer;
    }
    
    /**
     * To set the warrant issuer name
     * @param issuerName
     * The warrant issuer name
     */
    public void setIssuer(String issuerName) {
        this.issuer = issuerName;
    }
    
    /**
     * To get the warrant P/L
     * @return
     * Return the warrant P/L
     */
    public String getPL() {
        return PL;
    }
    
    /**
     * To set the warrant P/L
     * @param pl
     * The warrant P/L
     */
   public void setPL(String pl) {
        PL = pl;
    }
}
