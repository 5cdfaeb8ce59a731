/*
 * Holds two strings, word1 and word2, set together or left null by the empty constructor.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

public class Detail {

    public String word1;
    public String word2;

    public Detail(){}

    public Detail(String word1,String word2){
        this.word1=word1;
        this.word2=word2;
    }
}
