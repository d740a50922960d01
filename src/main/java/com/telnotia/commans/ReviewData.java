/*
 * Holds one review's id, date, rate, name and comment as strings. The fields are package-private,
 * so code outside this package reads them only through the get_ accessors.
 */
package com.telnotia.commans;

public class ReviewData {

	String date;
	String id;
	String rate;
	String name;
	String comment;

    /**
     * The id comes first here, but it is stored second, after the date.
     */
    public ReviewData(String _id,String _date,String _rate,String _name,String _comment){
        this.date=_date;
        this.id=_id;
        this.rate=_rate;
        this.name=_name;
        this.comment=_comment;
    }
    public String get_date(){
        return date;
    }
	public String get_name(){
        return name;
    }
    public String get_rate(){
        return rate;
    }

    public String get_comment(){
        return comment;
    }
    public String get_id(){
        return id;
    }
}
