# Prints every regular file under folder $3 last modified on a day from $1 through $2 (YYYY-MM-DD),
# both days included, in local time.
find "$3" -type f -newermt "$1 -1 day 23:59:59.999999999" ! -newermt "$2 23:59:59.999999999"
